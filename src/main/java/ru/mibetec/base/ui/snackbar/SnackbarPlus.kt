/*
 * Wraps Material's Snackbar with a two-colour style and a long duration, plus static helpers that
 * find the view from an activity or a fragment. SnackbarUtils forwards to SnackbarPlus, except for
 * the action variant, which shows an uncoloured bar.
 */
package ru.mibetec.base.ui.snackbar

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/** A snackbar coloured by its [Style]. */
class SnackbarPlus private constructor(private val snackbar: Snackbar) {
    /**
     * Opaque ARGB values applied as the background tint.
     */
    enum class Style(val color: Int) { SUCCESS(0xFF2E7D32.toInt()), ERROR(0xFFC62828.toInt()) }

    fun show() = snackbar.show()

    companion object {
        @JvmStatic fun make(view: View, style: Style, text: String) =
            SnackbarPlus(Snackbar.make(view, text, Snackbar.LENGTH_LONG).setBackgroundTint(style.color))

        // Anchors to the activity's content root.
        @JvmStatic fun make(activity: Activity, style: Style, text: String) = make(activity.findViewById<View>(android.R.id.content), style, text)

        @JvmStatic fun show(activity: Activity, style: Style, text: String) = make(activity, style, text).show()
    }
}

/** The app's one snackbar helper. */
object SnackbarUtils {
    @JvmStatic fun show(view: View, text: String, style: SnackbarPlus.Style) = SnackbarPlus.make(view, style, text).show()
    @JvmStatic fun show(activity: Activity, text: String, style: SnackbarPlus.Style) = SnackbarPlus.make(activity, style, text).show()
    /**
     * requireView throws if the fragment has no view.
     */
    @JvmStatic fun show(fragment: Fragment, text: String, style: SnackbarPlus.Style) = show(fragment.requireView(), text, style)

    /** A plain message with an [actionText] button that closes it. */
    @JvmStatic fun show(fragment: Fragment, text: String, actionText: String?) {
        val bar = Snackbar.make(fragment.requireView(), text, Snackbar.LENGTH_LONG)
        // The action only dismisses the bar, and a null actionText shows no button.
        actionText?.let { bar.setAction(it) { bar.dismiss() } }
        bar.show()
    }
}
