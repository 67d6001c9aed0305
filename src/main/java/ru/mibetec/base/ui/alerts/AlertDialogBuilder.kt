/*
 * Collects a title, a message, two buttons and cancelability through chained setters, then turns
 * them into an AlertData in build. Each setter returns the builder, and a later call to the same
 * setter replaces the earlier value. String ids are copied onto the internal fields of AlertData
 * and AlertButton instead of being resolved here, so no string is looked up until the dialog is
 * drawn.
 */
package ru.mibetec.base.ui.alerts

import android.content.Context
import android.content.DialogInterface

/** Builds an [AlertData] step by step; texts given as ids are read when the alert shows. */
class AlertDialogBuilder @JvmOverloads constructor(context: Context? = null) {
    private var title: String? = null
    private var titleRes = 0
    private var message: CharSequence? = null
    private var messageRes = 0
    private var positive: AlertButton? = null
    private var negative: AlertButton? = null
    private var cancelable = true

    /**
     * A nonzero id set here wins over a string title when the alert shows, whichever setter ran
     * last.
     */
    fun setTitle(titleRes: Int) = apply { this.titleRes = titleRes }
    fun setTitle(title: String?) = apply { this.title = title }
    fun setMessage(messageRes: Int) = apply { this.messageRes = messageRes }
    fun setMessage(message: CharSequence?) = apply { this.message = message }
    /**
     * The button text stays empty and the id goes to textRes, which DAlertDialog resolves.
     */
    fun setPositiveButton(textRes: Int, l: DialogInterface.OnClickListener?) = apply { positive = button("", textRes, l) }
    fun setPositiveButton(text: String, l: DialogInterface.OnClickListener?) = apply { positive = button(text, 0, l) }
    fun setNegativeButton(textRes: Int, l: DialogInterface.OnClickListener?) = apply { negative = button("", textRes, l) }
    fun setNegativeButton(text: String, l: DialogInterface.OnClickListener?) = apply { negative = button(text, 0, l) }
    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun build() = AlertData(title = title, message = message, positiveButton = positive, negativeButton = negative, cancelable = cancelable)
        .also { it.titleRes = titleRes; it.messageRes = messageRes }

    /**
     * The Android listener is stored apart from onClick, so it receives the dialog and the
     * which-code.
     */
    private fun button(text: String, textRes: Int, l: DialogInterface.OnClickListener?) =
        AlertButton(text).apply { listener = l; this.textRes = textRes }
}
