/*
 * Two alert dialogs of the abandon-order flow. Each shows a text carried in its arguments under
 * ARG_TEXT and reports its buttons to the hosting activity, which must implement that dialog's
 * Listener. The confirmation dialog leads on to the abandon reasons or back out. The success
 * dialog closes only through its OK button.
 */
package com.zenberel.delivery.ui.orders.details

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.zenberel.delivery.R
import ru.mibetec.model.appconfig.AppConfig

/** Shows the abandon conditions; going on opens the reason list. */
class AbandonConfirmationDialogFragment : DialogFragment() {
    interface Listener {
        fun showAbandonReasons()
        fun onAbandonDeclined()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast runs when the dialog is built, so a host that does not implement Listener fails
        // with ClassCastException at once rather than on a tap.
        val listener = requireActivity() as Listener
        return AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getCharSequence(ARG_TEXT))
            .setPositiveButton(R.string.abandon_confirm) { _, _ -> listener.showAbandonReasons() }
            .setNegativeButton(R.string.cancel) { _, _ -> listener.onAbandonDeclined() }
            .create()
    }

    companion object {
        fun newInstance(text: CharSequence, abandonSettings: AppConfig.AbandonSettings) =
            AbandonConfirmationDialogFragment().apply { arguments = bundleOf(ARG_TEXT to text) }
    }
}

/** Tells the order was abandoned; closing it leaves the order screen. */
class AbandonSuccessfulDialogFragment : DialogFragment() {
    interface Listener {
        fun onAbandonSuccessClosed()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside touches cannot close it, so onAbandonSuccessClosed is the only
        // way out.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getCharSequence(ARG_TEXT))
            .setPositiveButton(R.string.ok) { _, _ -> (requireActivity() as Listener).onAbandonSuccessClosed() }
            .create()
    }

    companion object {
        fun newInstance(text: CharSequence, abandonSettings: AppConfig.AbandonSettings) =
            AbandonSuccessfulDialogFragment().apply { arguments = bundleOf(ARG_TEXT to text) }
    }
}

/**
 * A file-private key shared by both dialogs; the text lives in the fragment arguments, so it
 * survives the dialog being recreated.
 */
private const val ARG_TEXT = "text"
