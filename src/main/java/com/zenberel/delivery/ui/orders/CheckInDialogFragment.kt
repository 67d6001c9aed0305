/*
 * Shows a title and text given at creation in an alert with only an OK button. Both are kept in
 * the fragment arguments, so a recreated dialog shows the same text.
 */
package com.zenberel.delivery.ui.orders

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.zenberel.delivery.R

/** The server's message after a check-in: its title and text with an OK button. */
class CheckInDialogFragment : DialogFragment() {
    /**
     * requireArguments throws if the fragment was made without newInstance.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getCharSequence(TITLE))
            .setMessage(requireArguments().getCharSequence(TEXT))
            .setPositiveButton(R.string.ok, null)
            .create()

    companion object {
        private const val TITLE = "title"
        private const val TEXT = "text"

        fun newInstance(title: CharSequence, text: CharSequence, option: Any?) =
            CheckInDialogFragment().apply { arguments = bundleOf(TITLE to title, TEXT to text) }
    }
}
