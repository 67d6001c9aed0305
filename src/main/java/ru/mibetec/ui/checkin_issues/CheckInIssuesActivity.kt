/*
 * Displays the address id passed to start and one button that ends the screen with RESULT_OK.
 * start opens the screen for a result, so the calling activity receives that result in its
 * onActivityResult.
 */
package ru.mibetec.ui.checkin_issues

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.column

/** Check-in issues: shows the point it was opened for; "Report" returns OK (request code 110). */
class CheckInIssuesActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(column(
            TextView(this).apply { text = intent.getStringExtra(ADDRESS_ID) },
            Button(this).apply {
                text = getString(R.string.check_in_issues_done)
                // Copies every starting extra into the result, so order_id, address_id and a
                // possibly null courier_location come back unchanged.
                setOnClickListener { setResult(RESULT_OK, Intent().putExtras(intent)); finish() }
            },
        ))
    }

    companion object {
        private const val ADDRESS_ID = "address_id"

        @JvmStatic
        fun start(activity: AppCompatActivity, orderId: String, addressId: String, location: Location?) {
            val intent = Intent(activity, CheckInIssuesActivity::class.java)
                .putExtra("order_id", orderId).putExtra(ADDRESS_ID, addressId).putExtra("courier_location", location)
            activity.startActivityForResult(intent, 110)
        }
    }
}
