/*
 * Hosts a registration flow whose steps are child fragments in one shared container, with a Moxy
 * presenter deciding what happens next. The presenter's commands are carried out here: step moves
 * go to the current step fragment, and the loading overlay, alerts and keyboard hiding go through
 * the view binding. The verification spec travels in the fragment arguments: newInstance writes it
 * and the getter reads it back.
 */
package com.zenberel.delivery.ui.authorization.registration_v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenberel.delivery.databinding.RegistrationV2FlowFragmentBinding
import com.zenberel.delivery.ui.authorization.registration_v2.steps.RegistrationV2StepFragment
import ru.mibetec.base.utils.KeyboardUtils
import moxy.ktx.moxyPresenter
import ru.mibetec.base.ui.alerts.AlertMessage
import ru.mibetec.base.ui.alerts.showAlertDialog
import ru.mibetec.base.ui.alerts.showErrorAlertDialog
import ru.mibetec.base.ui.base.BaseMoxyFlowFragment
import ru.mibetec.base.utils.viewBinding
import ru.mibetec.base.utils.withArgument
import ru.mibetec.model.analytics.screens.AnalyticsScreens
import ru.mibetec.model.analytics.screens.Screen
import ru.mibetec.model.shared.registration.VerificationSpec

class RegistrationV2FlowFragment : BaseMoxyFlowFragment<RegistrationV2FlowPresenter>(), RegistrationV2FlowView {
    companion object {
        /**
         * Writes the spec under the same "verificationSpec" key that the getter reads with
         * getSerializable, so the two must stay in sync.
         */
        fun newInstance(spec: VerificationSpec): RegistrationV2FlowFragment =
            RegistrationV2FlowFragment()
                .withArgument("verificationSpec", spec)
    }

    /**
     * The presenter is built by presenterProvider and bound to this fragment through Moxy's
     * moxyPresenter delegate.
     */
    override val presenter: RegistrationV2FlowPresenter by moxyPresenter { presenterProvider.get() }

    private val binding by viewBinding(RegistrationV2FlowFragmentBinding::inflate)

    /**
     * Reads and casts the argument on every access. It throws when there are no arguments, or when
     * the value is missing or is not a VerificationSpec.
     */
    val verificationSpec: VerificationSpec
        get() = requireArguments().getSerializable("verificationSpec") as VerificationSpec

    /**
     * Returns null when the container is empty or holds a fragment that is not a step. In that
     * case goForwardToNextStep and goBackToPreviousStep do nothing.
     */
    private fun findStepFragment() =
        childFragmentManager.findFragmentById(solid.R.id.solid_frameLayout_fragment_container)
            as? RegistrationV2StepFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FrameLayout = binding.root

    override fun getAnalyticsScreen(): Screen = AnalyticsScreens.REGISTRATION_FLOW
    /**
     * Same container id that findStepFragment searches, so the step lookup looks where this flow
     * fragment reports its container.
     */
    override val containerId = solid.R.id.solid_frameLayout_fragment_container

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(binding.formView)
    }

    override fun goForwardToNextStep() {
        findStepFragment()?.goForward()
    }

    override fun goBackToPreviousStep() {
        findStepFragment()?.goBack()
    }

    override fun showLoading() {
        binding.loadingOverlay.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        // GONE also removes the overlay from layout, not just from view.
        binding.loadingOverlay.visibility = View.GONE
    }

    override fun showAlert(message: AlertMessage) {
        showAlertDialog(message)
    }

    override fun showErrorDialog(title: String, errorMessage: String) {
        showErrorAlertDialog(
            title = title,
            message = errorMessage,
        )
    }
}
