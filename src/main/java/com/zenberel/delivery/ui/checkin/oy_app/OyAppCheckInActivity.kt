/*
 * Shows the deep link of the CodPayment.OyApp handed to start as text with a Done control, and the
 * caller receives the outcome under its request code.
 */
package com.zenberel.delivery.ui.checkin.oy_app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenberel.delivery.model.cod.CodPayment
import com.zenberel.delivery.ui.showTextWithDone

/** Payment through the OY app: shows its link; Done returns OK once the client has paid there. */
class OyAppCheckInActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra must be present, since a null would make the non-null cast throw.
        showTextWithDone((intent.getSerializableExtra(EXTRA_OY_APP) as CodPayment.OyApp).deepLink)
    }

    companion object {
        private const val EXTRA_OY_APP = "oy_app"

        @JvmStatic
        fun start(activity: Activity, requestCode: Int, oyApp: CodPayment.OyApp) =
            activity.startActivityForResult(Intent(activity, OyAppCheckInActivity::class.java).putExtra(EXTRA_OY_APP, oyApp), requestCode)
    }
}
