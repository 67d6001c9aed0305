/*
 * Shows a scan screen built in code: a title, a field for the code and a button that hands the
 * typed text to the parent flow's QrScanListener.
 */
package ru.mibetec.ui.big_basket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenberel.delivery.ui.column
import scanner.QrScanListener

// Scan screen; the device camera and code reader are stood in by a typed code handed to the same QrScanListener.
class BigBasketScanFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val code = EditText(context).apply { id = R.id.big_basket_scan_code }
        return context.column(
            TextView(context).apply {
                id = R.id.big_basket_scan_title
                // requireArguments throws when the fragment was made without newInstance's
                // arguments.
                text = requireArguments().getString(TITLE)
            },
            code,
            Button(context).apply {
                id = R.id.big_basket_scan_button
                setText(R.string.big_basket_scan)
                // The text is sent as typed, even when empty, and the listener is looked up at
                // click time.
                setOnClickListener { listener().onQrScanned(code.text.toString()) }
            },
        )
    }

    /**
     * The fragment must be a child of BigBasketOpenBoxFlowFragment; any other parent, or none,
     * fails the cast.
     */
    private fun listener(): QrScanListener = (parentFragment as BigBasketOpenBoxFlowFragment).viewModel

    companion object {
        private const val TITLE = "title"

        fun newInstance(title: String) = BigBasketScanFragment().apply { arguments = Bundle().apply { putString(TITLE, title) } }
    }
}
