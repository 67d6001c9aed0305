/*
 * Shows the check-in methods that an address allows and, on a pick, sends the courier into that
 * method's screen or action on the order screen that hosts the dialog. The builder packs
 * CheckInParameters into the fragment's arguments. The fragment reads them back in onCreateDialog
 * and labels each method with a string resource. Then start maps the chosen method to an
 * OrderDetailsActivity call, to the order action handler or to PointPayments.
 */
package com.zenberel.delivery.ui.order_checkin.flow

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentFactory
import com.zenberel.delivery.R
import com.zenberel.delivery.model.cod.CodPaymentProvider
import com.zenberel.delivery.ui.order_checkin.CheckInParameters
import com.zenberel.delivery.ui.orders.OrderActionHandler
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import com.zenberel.delivery.ui.orders.PointPayments
import dialog.BaseDialogFragment
import ru.mibetec.model.order.local.Point
import ru.mibetec.model.order.local.Point.CheckInMethod

/** Builds the dialog where the courier picks how to check in at a point. */
class CheckInFlowDialogBuilder(private val parameters: CheckInParameters) {
    /**
     * The fragment is made through the given FragmentFactory rather than a constructor call. Its
     * parameters live in its arguments, so a dialog the system recreates finds them again.
     */
    fun build(factory: FragmentFactory): DialogFragment =
        (factory.instantiate(CheckInFlowDialogFragment::class.java.classLoader!!, CheckInFlowDialogFragment::class.java.name) as DialogFragment)
            .apply { arguments = bundleOf(ARG_PARAMETERS to parameters) }

    companion object {
        internal const val ARG_PARAMETERS = "parameters"
    }
}

/** Lists the point's check-in methods; a pick starts that method's flow on the order screen that opened the dialog. */
class CheckInFlowDialogFragment : BaseDialogFragment() {
    private var orderActionHandler: OrderActionHandler? = null
    private var codPaymentProvider: CodPaymentProvider? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val parameters = requireArguments().getParcelable<CheckInParameters>(CheckInFlowDialogBuilder.ARG_PARAMETERS)!!
        // Null methods become an empty list, which leaves only the title and Cancel. The index i
        // given to the click lambda matches methods because the labels are mapped from the same
        // list in the same order.
        val methods = parameters.availableCheckInMethods.orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.check_in_flow_title)
            .setItems(methods.map { getString(title(it)) }.toTypedArray()) { _, i -> start(parameters, methods[i]) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    /**
     * A when over the enum that is used as an expression must be exhaustive, so a new
     * CheckInMethod will not compile until it gets a title here.
     */
    private fun title(method: CheckInMethod) = when (method) {
        CheckInMethod.SIGNATURE -> R.string.check_in_method_signature
        CheckInMethod.PHOTO -> R.string.check_in_method_photo
        CheckInMethod.SIMPLE -> R.string.check_in_method_simple
        CheckInMethod.CODE -> R.string.check_in_method_code
        CheckInMethod.PRE_CHECKIN_CODE -> R.string.check_in_method_pre_checkin_code
        CheckInMethod.DELIVERY_FAILED -> R.string.check_in_method_delivery_failed
        CheckInMethod.DELAYED -> R.string.check_in_method_delayed
        CheckInMethod.CLIENT_CODE -> R.string.check_in_method_client_code
    }

    private fun start(p: CheckInParameters, method: CheckInMethod) {
        // The cast requires the dialog to be shown from OrderDetailsActivity; any other host
        // throws ClassCastException on the first pick.
        val screen = requireActivity() as OrderDetailsActivity
        // Null when the screen has no order or the order has no point with this address id;
        // DELAYED then does nothing.
        val point: Point? = screen.order?.getPoint(p.addressId)
        val location = p.courierLocation
        when (method) {
            CheckInMethod.SIMPLE -> orderActionHandler?.checkIn(screen, screen.order, point, location, null)
            CheckInMethod.PHOTO -> screen.openCheckIn(p.orderId, p.addressId, null, location, null)
            CheckInMethod.SIGNATURE -> screen.openExtendedCheckIn(p.orderId, p.addressId, null, getString(title(method)), location, null)
            CheckInMethod.CODE -> screen.startCheckIn(p, null)
            CheckInMethod.PRE_CHECKIN_CODE -> screen.startCheckInFlow(p, null)
            CheckInMethod.CLIENT_CODE -> screen.openClientCodeCheckIn(null, location, null)
            CheckInMethod.DELAYED -> point?.let { PointPayments.openPayment(screen, codPaymentProvider!!, it) }
            CheckInMethod.DELIVERY_FAILED -> orderActionHandler?.openCheckInIssues(screen, p.orderId, p.addressId, location)
        }
    }
}
