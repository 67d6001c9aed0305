/*
 * Hosts the code check-in screen. createIntent packs the check-in parameters, the optional paid
 * waiting minutes and the pre-check-in flag into extras. onCreate unpacks them and shows a
 * CodeCheckInFragment built from them.
 */
package com.zenberel.delivery.ui.checkin.code

import ru.mibetec.base.ui.base.BaseActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.res2.LayoutIds
import app.res2.ResourceIds2
import com.zenberel.delivery.ui.order_checkin.CheckInParameters
import ru.mibetec.base.ui.base.ScreenAnimation

class CodeCheckInActivity : BaseActivity() {

    companion object {
        private const val CHECKIN_PARAMETERS = "checkinParameters"
        private const val PAID_WAITING = "paidWaiting"
        private const val PRECHECKIN = "isForPreCheckIn"

        fun createIntent(
            context: Context,
            checkInParameters: CheckInParameters,
            paidWaitingMinutes: Int?,
            isForPreCheckIn: Boolean
        ): Intent {
            return Intent(context, CodeCheckInActivity::class.java).apply {
                putExtra(CHECKIN_PARAMETERS, checkInParameters)
                putExtra(PRECHECKIN, isForPreCheckIn)
                // The key is left out rather than given a default, so the receiving side can tell
                // "no value" apart from zero.
                paidWaitingMinutes?.let { putExtra(PAID_WAITING, it) }
            }
        }
    }

    override val layoutResId: Int = ResourceIds2.fragment_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_code_check_in)

        // On recreation the fragment manager restores the fragment already shown, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            val parameters = intent.getParcelableExtra<Parcelable>(CHECKIN_PARAMETERS) as? CheckInParameters
            // hasExtra keeps the distinction made in createIntent: a missing extra gives null,
            // while a stored 0 gives 0 rather than null.
            val paidWaitingMinutes = if (intent.hasExtra(PAID_WAITING)) {
                intent.getIntExtra(PAID_WAITING, 0)
            } else {
                null
            }
            val isForPreCheckIn = intent.getBooleanExtra(PRECHECKIN, false)
            showFragment(
                CodeCheckInFragment.newInstance(parameters, paidWaitingMinutes, isForPreCheckIn),
                ScreenAnimation.NONE,
            )
        }
    }
}
