package com.zenberel.delivery.ui.order_checkin.flow

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentFactory
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.order_checkin.CheckInParameters
import com.zenberel.delivery.ui.orders.details.OrderDetailsView
import ru.mibetec.model.order.local.Point

/** Builds the dialog where the courier picks how to check in at a point. */
class CheckInFlowDialogBuilder(private val parameters: CheckInParameters) {
    fun build(factory: FragmentFactory): DialogFragment =
        (factory.instantiate(CheckInFlowDialogFragment::class.java.classLoader!!, CheckInFlowDialogFragment::class.java.name) as DialogFragment)
            .apply { arguments = bundleOf(ARG_PARAMETERS to parameters) }

    companion object {
        internal const val ARG_PARAMETERS = "parameters"
    }
}

/** Lists the point's check-in methods; a pick hands the check-in to the screen that opened the dialog. */
class CheckInFlowDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val parameters = requireArguments().getParcelable<CheckInParameters>(CheckInFlowDialogBuilder.ARG_PARAMETERS)!!
        val methods = parameters.availableCheckInMethods.orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.check_in_flow_title)
            .setItems(methods.map { it.name }.toTypedArray()) { _, i -> start(parameters, methods[i]) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    private fun start(parameters: CheckInParameters, method: Point.CheckInMethod) {
        val view = requireActivity() as OrderDetailsView
        when (method) {
            Point.CheckInMethod.CODE, Point.CheckInMethod.PRE_CHECKIN_CODE -> view.startCheckIn(parameters, null)
            Point.CheckInMethod.CLIENT_CODE -> view.openClientCodeCheckIn(null, parameters.courierLocation, null)
            else -> view.startCheckInFlow(parameters, null)
        }
    }
}
