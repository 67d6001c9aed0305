/*
 * Plain data types that describe an alert (buttons and their styles, the icon, the type and the
 * texts), which DAlertDialog reads to draw it. AlertData carries both literal texts and string
 * ids, and a nonzero id wins over the text when the dialog is built. The ids and the button
 * listener are internal, so only code in this module, such as AlertDialogBuilder, sets them.
 * AlertData.show builds a dialog with no extra view and shows it at once.
 */
package ru.mibetec.base.ui.alerts

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.DrawableRes

/** A button of an alert; [onClick] runs before the alert closes. */
class AlertButton @JvmOverloads constructor(
    val text: String,
    val style: Style = Style.Default,
    val onClick: (() -> Unit)? = null,
) {
    /**
     * Set only by AlertDialogBuilder; DAlertDialog calls it after onClick with the dialog and the
     * button's DialogInterface.BUTTON_* code.
     */
    internal var listener: DialogInterface.OnClickListener? = null
    /**
     * When nonzero, DAlertDialog reads this string id and ignores text.
     */
    internal var textRes = 0

    sealed class Style {
        object Default : Style()
        object Primary : Style()
        object Secondary : Style()
        class Colored(val colorRes: Int, val backgroundRes: Int, val iconRes: Int) : Style()

        companion object {
            /**
             * Lets Java callers reach the Primary object through a static field.
             */
            @JvmField val PRIMARY: Style = Primary
        }
    }
}

sealed class AlertIcon {
    object Question : AlertIcon()
    object Warning : AlertIcon()
    object Error : AlertIcon()
    object Success : AlertIcon()
    class Custom(@DrawableRes val drawableRes: Int) : AlertIcon()
}

/**
 * With no explicit icon, WARNING and ERROR pick an icon in DAlertDialog, and INFO shows none.
 */
enum class AlertType { INFO, WARNING, ERROR }

enum class AlertStyle {
    POPUP_DIALOG;

    companion object {
        @JvmField val Default = POPUP_DIALOG
    }
}

typealias AlertDialogStyle = AlertStyle

/** What an alert shows and what its buttons and closing do. */
class AlertData @JvmOverloads constructor(
    val icon: AlertIcon? = null,
    val title: CharSequence? = null,
    val message: CharSequence? = null,
    val positiveButton: AlertButton? = null,
    val negativeButton: AlertButton? = null,
    val neutralButton: AlertButton? = null,
    val cancelable: Boolean = true,
    val onCancel: (() -> Unit)? = null,
    val onDismiss: (() -> Unit)? = null,
    val type: AlertType = AlertType.INFO,
    val onPositiveButtonClick: (() -> Unit)? = null,
) {
    /**
     * Nonzero ids win over title and message when the dialog is drawn.
     */
    internal var titleRes = 0
    internal var messageRes = 0

    fun show(context: Context) = DAlertDialog(context, this).show()
}

/**
 * The primary button becomes the positive one and the secondary the negative one; every other
 * field keeps the AlertData default.
 */
fun AlertDialogConfig(
    style: AlertDialogStyle,
    title: CharSequence?,
    message: CharSequence?,
    primaryButton: AlertButton,
    secondaryButton: AlertButton?,
    checkBoxAlreadyChecked: Boolean,
) = AlertData(title = title, message = message, positiveButton = primaryButton, negativeButton = secondaryButton)

/** A message shown in a plain alert. */
class AlertMessage(val message: String, val title: String? = null)

enum class PhotoSource { CAMERA, GALLERY }
