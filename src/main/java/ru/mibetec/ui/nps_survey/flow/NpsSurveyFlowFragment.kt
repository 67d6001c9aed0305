/*
 * Shows a dialog listing the scores 0 to 10, and picking any item dismisses it. newInstance stores
 * the order id in the arguments under order_id.
 */
package ru.mibetec.ui.nps_survey.flow

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.zenberel.delivery.R

/** The NPS survey after a completed order: a 0..10 score choice. */
class NpsSurveyFlowFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.nps_survey_title)
            .setItems(Array(11) { it.toString() }) { _, _ -> dismiss() }
            .create()

    companion object {
        fun newInstance(orderId: String) = NpsSurveyFlowFragment().apply { arguments = bundleOf("order_id" to orderId) }
    }
}
