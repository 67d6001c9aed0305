package com.zenberel.delivery.ui.checkin.delayed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenberel.delivery.R
import com.zenberel.delivery.model.cod.CodPayment
import ru.mibetec.base.model.phone.PhoneNumber

/** Delayed payment: the payment link goes to the client's phone; Done returns OK. */
class DelayedCheckInActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val link = intent.getSerializableExtra(EXTRA_LINK) as CodPayment.Link
        val phone = intent.getSerializableExtra(EXTRA_PHONE) as PhoneNumber?
        val done = Button(this).apply { id = R.id.checkin_done; setText(R.string.ok) }
        done.setOnClickListener { setResult(RESULT_OK); finish() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = listOfNotNull(link.url, phone?.number).joinToString("\n") })
            addView(done)
        })
    }

    companion object {
        private const val EXTRA_LINK = "link"
        private const val EXTRA_PHONE = "phone"

        @JvmStatic
        fun start(activity: Activity, requestCode: Int, link: CodPayment.Link, phone: PhoneNumber?) = activity.startActivityForResult(
            Intent(activity, DelayedCheckInActivity::class.java).putExtra(EXTRA_LINK, link).putExtra(EXTRA_PHONE, phone), requestCode
        )
    }
}
