/*
 * Hands work to another installed app through a view intent on a custom URI.
 */
package com.zenberel.delivery.model

import android.app.Activity
import android.content.Intent
import android.net.Uri
import ru.mibetec.model.order.local.TapToGoSpec

/** Other apps the courier app hands work to. */
object ExternalApps {
    /**
     * Opens the tap-to-go payment app for the order's login; fails when it is not installed. It is not started for a
     * result: the payment reaches the order through the server, and the order screen has no branch for [requestCode].
     */
    fun openTapToGo(activity: Activity, spec: TapToGoSpec, requestCode: Int) {
        // Uri.encode percent-escapes the login, so characters such as & or = cannot break the
        // query; for example, a&b becomes a%26b.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("taptogo://pay?login=" + Uri.encode(spec.login)))
        // resolveActivity is null when no installed app handles the URI. Checking first makes the
        // failure an IllegalStateException instead of ActivityNotFoundException.
        if (intent.resolveActivity(activity.packageManager) == null) throw IllegalStateException("No tap-to-go app")
        activity.startActivity(intent)
    }
}
