/*
 * Loads the abandon reasons, then shows them as a single-choice list with a free-text comment
 * field. The choice, the comment text and a function that dismisses the dialog are handed to
 * AbandonReasonCallback. The public show fetches the reasons and switches to the main thread; the
 * private overload builds the dialog.
 */
package com.zenberel.delivery.ui.orders

import abandon.AbandonReasonCallback
import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.zenberel.delivery.R
import ru.mibetec.model.order.local.AbandonReason
import ru.mibetec.model.order.local.AbandonReasonResource
import rx.AppSchedulers

/** Picks the reason (and an optional comment) for abandoning an order and hands them to the callback. */
object AbandonReasonDialog {
    @JvmStatic
    fun show(context: Context, resource: AbandonReasonResource, callback: AbandonReasonCallback) {
        // Results are observed on the main thread because the dialog is built there. A failed load
        // shows an error alert instead of the picker.
        resource.reasons()
            .observeOn(AppSchedulers.mainThread())
            .subscribe({ show(context, it, callback) }, {
                AlertDialog.Builder(context).setTitle(R.string.error_title)
                    .setMessage(R.string.abandon_order_failed).setPositiveButton(R.string.ok, null).show()
            })
    }

    private fun show(context: Context, reasons: List<AbandonReason>, callback: AbandonReasonCallback) {
        // Stays null until a row is tapped, because the list starts with no row checked (-1). A
        // press on the button before any pick passes null to the callback.
        var chosen: AbandonReason? = null
        val comment = EditText(context).apply { setHint(R.string.abandon_reason_comment) }
        AlertDialog.Builder(context)
            .setTitle(R.string.abandon_reason_title)
            .setSingleChoiceItems(reasons.map { it.title }.toTypedArray(), -1) { _, which -> chosen = reasons[which] }
            .setView(comment)
            .setPositiveButton(R.string.abandon_order_button) { dialog, _ ->
                callback.invoke(chosen, comment.text.toString()) { dialog.dismiss() }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
