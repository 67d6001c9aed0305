/*
 * Renders the route screen for RouteDetailsPresenter with views built in code: a scroll view holds
 * a progress bar above a column that showContractDetails refills from a list of item objects. Each
 * item type becomes text or buttons whose clicks call back into the presenter. The contract id
 * taken from the header item is reused later by the cancellation and QR dialogs. The presenter's
 * dialog requests go through the shared alert helpers, and the camera permission is requested from
 * the fragment itself.
 */
package com.zenberel.delivery.ui.contract.details

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.column
import com.zenberel.delivery.ui.timeslots.details.fulltariffdetails.FullTariffDetails
import ids.ContractId
import instore.InStoreAssignmentItem
import moxy.ktx.moxyPresenter
import ru.mibetec.base.ui.alerts.AlertButton
import ru.mibetec.base.ui.alerts.AlertData
import ru.mibetec.base.ui.alerts.AlertMessage
import ru.mibetec.base.ui.alerts.showAlertDialog
import ru.mibetec.base.ui.alerts.showAlert
import ru.mibetec.base.ui.base.BaseMoxyFragment
import ru.mibetec.base.ui.snackbar.SnackbarPlus
import ru.mibetec.base.ui.snackbar.SnackbarUtils

/** The courier's route (contract) as a list of items; each item's buttons go to the presenter. */
class RouteDetailsFragment : BaseMoxyFragment<RouteDetailsPresenter>(), RouteDetailsView {
    /**
     * RouteDetailsScreenModule sets this through RouteDetailsFragmentInjector; because it is
     * lateinit, reading it before injection throws.
     */
    lateinit var viewItemMapper: ViewItemMapper

    /**
     * moxyPresenter creates the presenter from presenterProvider only the first time and keeps it
     * across recreation.
     */
    override val presenter by moxyPresenter { presenterProvider.get() }

    private lateinit var progress: ProgressBar
    private lateinit var list: ViewGroup
    /**
     * Stays zero until a ContractHeaderItem arrives, so showQrCode and showConfirmationDialog see
     * 0 before the first list, and the last header's id after it.
     */
    private var contractId = 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Stays hidden until showProgressView(true) is called.
        progress = ProgressBar(requireContext()).apply { isVisible = false }
        list = requireContext().column()
        // progress and list are kept as fields for later calls, which are only valid once
        // onCreateView has run.
        return ScrollView(requireContext()).apply { addView(context.column(progress, list)) }
    }

    /**
     * Builds the screen's alerts. The positive button runs onPositive; the optional negative
     * button gets the secondary style and carries no action of its own.
     */
    private fun alert(title: String?, message: String, positive: String, negative: String? = null, onPositive: () -> Unit) {
        showAlert(AlertData(title = title, message = message, positiveButton = AlertButton(positive, onClick = onPositive),
            negativeButton = negative?.let { AlertButton(it, AlertButton.Style.Secondary) }))
    }

    /**
     * Appends to list, so buttons keep the order of the items passed to showContractDetails.
     */
    private fun button(text: String, click: () -> Unit) = list.addView(Button(requireContext()).apply { this.text = text; setOnClickListener { click() } })

    /**
     * Appends clickable text the same way, in item order.
     */
    private fun text(text: String, click: () -> Unit) = list.addView(TextView(requireContext()).apply { this.text = text; setOnClickListener { click() } })

    override fun showContractDetails(contractDetails: List<*>) {
        // Clears the previous render first; without this, each refresh would add a second copy of
        // every item.
        list.removeAllViews()
        // Items of any other type match no branch and add nothing.
        contractDetails.forEach { item ->
            when (item) {
                is ContractHeaderItem -> {
                    // Kept for the QR and cancellation dialogs.
                    contractId = item.contractId
                    text("${item.title}\n${item.details}") { presenter.onTariffDetailsClicked(ContractId(item.contractId)) }
                }
                is InStoreAssignmentItem -> {
                    text("${item.storeName}\n${item.address}") { presenter.onStoreDetailsClicked() }
                    // While arriving, a spinner shows under the store. The mapper then supplies no
                    // actions, so no store buttons follow it.
                    if (item.isArriving) list.addView(ProgressBar(requireContext()))
                    item.actions.forEach { action -> button(action.title) { presenter.onInStoreAssignmentActionClicked(action) } }
                }
                is OnboardingItem -> button(item.title) { presenter.onOnboardingClicked() }
                is LinkItem -> button(item.title) { presenter.onLinkClicked(item.url) }
                is ActionItem -> button(item.title) {
                    // Each constant maps to exactly one presenter call.
                    when (item.action) {
                        ActionItem.Action.START -> presenter.onViewStart()
                        ActionItem.Action.CONFIRM_ARRIVAL -> presenter.onConfirmArrivalPressed()
                        ActionItem.Action.STORE_MAP -> presenter.onStoreMapClicked()
                        ActionItem.Action.SUPPORT -> presenter.onSupportClicked()
                        ActionItem.Action.REFRESH -> presenter.onRefresh()
                        ActionItem.Action.CANCEL -> presenter.onCancelContractClicked()
                    }
                }
            }
        }
    }

    /**
     * A failed load offers a retry button that reloads through onRefresh.
     */
    override fun showConnectionError() =
        alert(null, getString(R.string.route_network_error_message), getString(R.string.route_retry_button)) { presenter.onRefresh() }

    override fun showMessage(title: String, message: String) { showAlertDialog(AlertMessage(message, title)) }

    override fun showErrorSnackbar(errorMessage: String) = SnackbarUtils.show(this, errorMessage, SnackbarPlus.Style.ERROR)

    override fun showCancellationWarning(reason: String, orderId: Long) { showAlertDialog(reason) }

    override fun showImportantNotification(importantNotification: String) { showAlertDialog(importantNotification) }

    /**
     * Accepting the rationale goes straight on to the system permission request.
     */
    override fun showCameraPermissionRationale(title: String, message: String, buttonTitle: String, cancelTitle: String) =
        alert(title, message, buttonTitle, cancelTitle) { ensureCameraPermissionGranted() }

    override fun ensureCameraPermissionGranted() {
        // Requests only when the permission is not yet granted, and the answer returns to the
        // fragment's permission callback under request code 0.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            @Suppress("DEPRECATION") requestPermissions(arrayOf(Manifest.permission.CAMERA), 0)
        }
    }

    override fun showProgressView(show: Boolean) { progress.isVisible = show }

    override fun showArrivalFailure(failureMessage: String) { showAlertDialog(failureMessage) }

    override fun showArrivalSuccess() { showAlertDialog(getString(R.string.route_arrival_confirmed)) }

    /**
     * The cast selects the Fragment extension showAlert; unqualified, the call would resolve to
     * this member and call itself.
     */
    override fun showAlert(alert: AlertData) { (this as androidx.fragment.app.Fragment).showAlert(alert) }

    /**
     * Confirming cancels the contract whose id came with the last header item.
     */
    override fun showConfirmationDialog(title: String, message: String, confirmTitle: String, dismissTitle: String) =
        alert(title, message, confirmTitle, dismissTitle) { presenter.onContractCancellationAcceptClicked(contractId) }

    /**
     * The presenter hears onContractUpdateShown only when OK is pressed.
     */
    override fun showContractUpdate(details: String) =
        alert(getString(R.string.route_update_title), details, getString(R.string.route_ok_button)) { presenter.onContractUpdateShown() }

    /**
     * Shows the QR caption with the contract id on the next line, for example the caption and then
     * 42.
     */
    override fun showQrCode() { showAlertDialog("${getString(R.string.route_qr_code)}\n$contractId") }

    /**
     * The More button hands the same tariff details to the presenter to open the full screen; the
     * OK button only dismisses.
     */
    override fun showTariffDetails(tariffDetails: FullTariffDetails, contractId: Long) =
        alert(tariffDetails.title, tariffDetails.lines.joinToString("\n"), getString(R.string.route_more), getString(R.string.route_ok_button)) {
            presenter.onFullTariffDetailsClicked(tariffDetails)
        }
}
