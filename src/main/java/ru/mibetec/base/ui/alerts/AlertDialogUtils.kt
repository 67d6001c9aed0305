/*
 * Shortcut functions that build an AlertData and show it as a DAlertDialog, for callers holding a
 * Context or a Fragment. Most of them lead into showAlert, and showOkAlert adds a single button
 * labelled with the platform's OK string. The photo source picker is the exception: it uses the
 * AppCompat list dialog and maps the tapped row to a PhotoSource by index.
 */
package ru.mibetec.base.ui.alerts

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zenberel.delivery.R

/**
 * Returns the dialog already showing, so the caller can dismiss it later.
 */
fun showAlert(context: Context, data: AlertData, view: View?, style: AlertStyle): DAlertDialog =
    DAlertDialog(context, data, view).apply { show() }

/** An alert; [onCancel] runs when it is cancelled (back, outside), [onDismiss] whenever it closes. */
fun showAlertWithCallbacks(
    context: Context, style: AlertStyle, icon: AlertIcon, title: String?, message: String,
    positiveButton: AlertButton, negativeButton: AlertButton?, cancelable: Boolean,
    onCancel: (() -> Unit)?, onDismiss: (() -> Unit)?,
) = showAlert(context, AlertData(icon, title, message, positiveButton, negativeButton, null, cancelable, onCancel, onDismiss), null, style)

/**
 * The same as the callback version, with no cancel or dismiss callbacks.
 */
fun showSimpleAlert(
    context: Context, style: AlertStyle, icon: AlertIcon, title: String?, message: String,
    positiveButton: AlertButton, negativeButton: AlertButton?, cancelable: Boolean,
) = showAlertWithCallbacks(context, style, icon, title, message, positiveButton, negativeButton, cancelable, null, null)

/**
 * requireContext throws if the fragment is not attached.
 */
fun Fragment.showAlert(alert: AlertData) = showAlert(requireContext(), alert, null, AlertStyle.POPUP_DIALOG)

/** The one alert with just an OK button. */
internal fun showOkAlert(context: Context, title: CharSequence?, message: CharSequence?, icon: AlertIcon? = null) =
    showAlert(context, AlertData(icon, title, message, AlertButton(context.getString(android.R.string.ok))), null, AlertStyle.POPUP_DIALOG)

/**
 * No title, so only the body and the OK button show.
 */
fun Fragment.showAlertDialog(body: String) = showOkAlert(requireContext(), null, body)

fun Fragment.showAlertDialog(message: AlertMessage) = showOkAlert(requireContext(), message.title, message.message)

fun Fragment.showErrorAlertDialog(title: String, message: String) = showOkAlert(requireContext(), title, message, AlertIcon.Error)

/** Asks whether the photo comes from the camera or the gallery. */
fun showPhotoSourcePicker(activity: AppCompatActivity, onPicked: (PhotoSource) -> Unit) {
    // Rows must follow PhotoSource's declaration order (camera is row 0, gallery is row 1) because
    // which indexes values() directly.
    AlertDialog.Builder(activity)
        .setItems(arrayOf(activity.getString(R.string.base_photo_source_camera), activity.getString(R.string.base_photo_source_gallery))) { _, which ->
            onPicked(PhotoSource.values()[which])
        }
        .show()
}
