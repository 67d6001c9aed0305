/*
 * Opens the balance top-up screen, which shows a single title text. Callers build its intent or
 * start it through the companion, passing the source that led there.
 */
package com.zenberel.delivery.ui.top_up

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenberel.delivery.R
import ru.mibetec.model.analytics.events.TopUpEvents

/** Top-up of the courier's balance, opened from a denied order. */
class TopUpBalanceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.top_up_title) })
    }

    companion object {
        /**
         * Builds the screen's intent, putting the source under the "source" extra.
         */
        fun intent(context: Context, source: TopUpEvents.Source) = Intent(context, TopUpBalanceActivity::class.java).putExtra("source", source)

        /**
         * Marked static so Java callers can use TopUpBalanceActivity.start directly.
         */
        @JvmStatic
        fun start(context: Context, source: TopUpEvents.Source) = context.startActivity(intent(context, source))
    }
}
