/*
 * Asks the courier for the client's code and returns it to the caller, together with every extra
 * the caller put into the launching intent.
 */
package com.zenberel.delivery.ui.checkin.clientcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.column

/** The client's code check-in: the courier types the code the client gives; OK returns it. */
class ClientCodeCheckInActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fixed ids let the framework keep the typed code and the button state when the
        // activity is recreated.
        val code = EditText(this).apply { id = R.id.client_code_input; setHint(R.string.client_code_hint) }
        val ok = Button(this).apply { id = R.id.client_code_confirm; setText(R.string.ok) }
        ok.setOnClickListener {
            // Blank input, including input of only spaces, is ignored. Any other text is returned
            // untrimmed.
            if (code.text.isBlank()) return@setOnClickListener
            // putExtras(intent) copies order_id, card_number and request_code from the launching
            // intent into the result, so the caller can match the answer to its request.
            setResult(RESULT_OK, Intent().putExtras(intent).putExtra(EXTRA_CODE, code.text.toString()))
            finish()
        }
        setContentView(column(code, ok))
    }

    companion object {
        const val EXTRA_CODE = "code"

        @JvmStatic
        fun createIntent(context: Context, orderId: String?, cardNumber: String?, requestCode: Int?): Intent =
            Intent(context, ClientCodeCheckInActivity::class.java)
                .putExtra("order_id", orderId).putExtra("card_number", cardNumber).putExtra("request_code", requestCode)
    }
}
