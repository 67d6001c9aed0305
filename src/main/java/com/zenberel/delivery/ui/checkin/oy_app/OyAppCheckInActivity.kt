package com.zenberel.delivery.ui.checkin.oy_app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenberel.delivery.R
import com.zenberel.delivery.model.cod.CodPayment

/** Payment through the OY app: shows its link; Done returns OK once the client has paid there. */
class OyAppCheckInActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val oyApp = intent.getSerializableExtra(EXTRA_OY_APP) as CodPayment.OyApp
        val done = Button(this).apply { id = R.id.checkin_done; setText(R.string.ok) }
        done.setOnClickListener { setResult(RESULT_OK); finish() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = oyApp.deepLink })
            addView(done)
        })
    }

    companion object {
        private const val EXTRA_OY_APP = "oy_app"

        @JvmStatic
        fun start(activity: Activity, requestCode: Int, oyApp: CodPayment.OyApp) =
            activity.startActivityForResult(Intent(activity, OyAppCheckInActivity::class.java).putExtra(EXTRA_OY_APP, oyApp), requestCode)
    }
}
