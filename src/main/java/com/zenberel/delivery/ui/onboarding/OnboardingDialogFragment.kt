/*
 * Shows an onboarding as an alert with an OK button that only dismisses it. The Onboarding travels
 * serialized in the arguments, so it is still there after recreation.
 */
package com.zenberel.delivery.ui.onboarding

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.zenberel.delivery.R
import com.zenberel.delivery.model.onboarding.local.Onboarding
import com.zenberel.delivery.model.onboarding.local.OnboardingDisplayLocation

/** Shows an onboarding: what the courier does at its location. */
class OnboardingDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val onboarding = requireArguments().getSerializable(ARG_ONBOARDING) as Onboarding
        // Only the TapToGoPaymentInstruction location has its own message; every other location
        // shares the general text.
        val message = when (onboarding.location) {
            is OnboardingDisplayLocation.TapToGoPaymentInstruction -> R.string.tap_to_go_onboarding_message
            else -> R.string.onboarding_message
        }
        return AlertDialog.Builder(requireContext()).setMessage(message).setPositiveButton(R.string.ok, null).create()
    }

    companion object {
        private const val ARG_ONBOARDING = "onboarding"

        @JvmStatic
        fun newInstance(onboarding: Onboarding) = OnboardingDialogFragment().apply { arguments = bundleOf(ARG_ONBOARDING to onboarding) }
    }
}
