/*
 * Shows the delayed-payment link and, when one is given, the client's phone number as a single
 * text with a Done control. Callers open it through start for a result and receive the outcome
 * under their request code.
 */
package com.zenberel.delivery.ui.checkin.delayed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenberel.delivery.model.cod.CodPayment
import com.zenberel.delivery.ui.showTextWithDone
import ru.mibetec.base.model.phone.PhoneNumber

/** Delayed payment: the payment link goes to the client's phone; Done returns OK. */
class DelayedCheckInActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only start writes these extras. A missing link makes the non-null cast throw, while an
        // absent phone reads as null.
        val link = intent.getSerializableExtra(EXTRA_LINK) as CodPayment.Link
        val phone = intent.getSerializableExtra(EXTRA_PHONE) as PhoneNumber?
        showTextWithDone(listOfNotNull(link.url, phone?.number).joinToString("\n"))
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
