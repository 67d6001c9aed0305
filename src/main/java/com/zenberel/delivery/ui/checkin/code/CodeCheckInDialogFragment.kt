/*
 * Builds a confirmation alert for the check-in screen from a title, body and optional link passed
 * in its arguments. The confirm button calls back into the parent fragment through ConfirmListener
 * and then dismisses. When a link is given, a second button opens it in WebViewActivity.
 */
package com.zenberel.delivery.ui.checkin.code

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.res2.ColorIds
import app.res2.ResourceIds
import com.zenberel.delivery.ui.web_view.WebViewActivity
import dialog.BaseDialogFragment
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.base.ui.alerts.AlertButton
import ru.mibetec.base.ui.alerts.AlertDialogConfig
import ru.mibetec.base.ui.alerts.AlertDialogStyle
import ru.mibetec.base.ui.alerts.DAlertDialog

class CodeCheckInDialogFragment : BaseDialogFragment() {

    companion object {
        private const val TITLE = "title"
        private const val BODY = "body"
        private const val LINK_URL = "url"

        fun newInstance(
            title: CharSequence?,
            body: CharSequence?,
            linkUrl: String?
        ): DialogFragment {
            val fragment = CodeCheckInDialogFragment()
            fragment.arguments = Bundle().apply {
                putCharSequence(TITLE, title)
                putCharSequence(BODY, body)
                putString(LINK_URL, linkUrl)
            }
            return fragment
        }
    }

    /**
     * The fragment that shows this dialog must implement this, because the confirm button casts
     * requireParentFragment() to it; any other parent makes that cast throw.
     */
    interface ConfirmListener {
        fun onConfirm()
    }

    /**
     * Read in onCreateDialog, so it must be assigned before the dialog is created, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var strings: StringResolver

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: throw IllegalStateException()

        val buttons = mutableListOf<AlertButton>()

        buttons.add(
            AlertButton(
                text = strings.getString(ResourceIds.dialog_confirm_button),
                style = AlertButton.Style.Default,
            ) {
                // The parent is notified before dismiss is called, so it reacts while the dialog
                // is still attached.
                val target = requireParentFragment() as ConfirmListener
                target.onConfirm()
                dismiss()
            }
        )
        args.getString(LINK_URL)?.let { linkUrl ->
            buttons.add(
                AlertButton(
                    text = strings.getString(ResourceIds.dialog_link_button),
                    style = AlertButton.Style.Colored(ColorIds.link_button, 0, 0),
                ) {
                    // The link is opened with empty strings for the two remaining arguments, and
                    // unlike the confirm button this handler makes no dismiss call.
                    WebViewActivity.start(context, linkUrl, "", "")
                }
            )
        }

        return DAlertDialog(
            context = requireContext(),
            config = AlertDialogConfig(
                style = AlertDialogStyle.Default,
                title = args.getCharSequence(TITLE),
                message = args.getCharSequence(BODY),
                primaryButton = buttons.first(),
                secondaryButton = buttons.getOrNull(1),
                checkBoxAlreadyChecked = false,
            )
        )
    }
}
