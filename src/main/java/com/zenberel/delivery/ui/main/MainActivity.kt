/*
 * Entry activity that hosts either registration or the main screen in a container made in code.
 * navigate and showMain bring a running instance to the front instead of stacking a new one. A
 * later path or notification therefore arrives in onNewIntent, which forwards it to the main store
 * rather than rebuilding the screen.
 */
package com.zenberel.delivery.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.zenberel.delivery.R
import com.zenberel.delivery.model.AuthorizationProvider
import com.zenberel.delivery.ui.authorization.RegistrationHostFragment
import com.zenberel.delivery.ui.main.store.MainStore
import com.zenberel.delivery.ui.main.store.StoreCommands
import com.zenberel.delivery.ui.main.view.MainFragment
import ru.mibetec.base.di.Injector

/** The launcher: hosts the main screen, opened at a path, a notification or with a message; a courier not signed in registers first. */
class MainActivity : AppCompatActivity() {
    companion object {
        /**
         * Extra keys read in onCreate; onNewIntent reads only the path and notification, never
         * EXTRA_MESSAGE.
         */
        const val EXTRA_PATH = "path"
        const val EXTRA_NOTIFICATION = "notification"
        const val EXTRA_MESSAGE = "message"

        @JvmStatic
        fun navigate(context: Context, path: MainPath) = start(context, Intent(context, MainActivity::class.java).putExtra(EXTRA_PATH, path))

        @JvmStatic
        fun showMain(context: Context) = start(context, Intent(context, MainActivity::class.java))

        private fun start(context: Context, intent: Intent) {
            // CLEAR_TOP with SINGLE_TOP clears activities above a running instance and delivers
            // the intent to its onNewIntent instead of creating another.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // A non-activity context, such as a service or the application, needs NEW_TASK to
            // start an activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The container needs this id so the fragment transaction can place the fragment in it.
        setContentView(FrameLayout(this).apply { id = R.id.main_activity_container })
        // After recreation, the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            // Sign-in is checked only here, once per fresh creation, and decides between
            // registration and the main screen.
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.main_activity_container,
                    if (!Injector.get(AuthorizationProvider::class.java).isSignedIn()) RegistrationHostFragment() else
                    MainFragment.newInstance(
                        intent.getSerializableExtra(EXTRA_PATH) as MainPath?,
                        intent.getStringExtra(EXTRA_NOTIFICATION),
                        intent.getStringExtra(EXTRA_MESSAGE)
                    )
                )
                .commit()
        }
    }

    /** A running main screen opens the new path through its store. */
    override fun onNewIntent(intent: Intent) {
        // Path and notification are handled independently, so an intent carrying both sends
        // OpenScreen first and then OpenNotification.
        super.onNewIntent(intent)
        (intent.getSerializableExtra(EXTRA_PATH) as MainPath?)?.let { StoreCommands.send(MainStore.Action.OpenScreen(it)) }
        intent.getStringExtra(EXTRA_NOTIFICATION)?.let { StoreCommands.send(MainStore.Action.OpenNotification(it)) }
    }
}
