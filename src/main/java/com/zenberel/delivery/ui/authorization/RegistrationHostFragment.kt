/*
 * Hosts the phone entry and the V2 registration flow for a courier who isn't signed in, building
 * its views in code. The fragment adds RegistrationV2FlowFragment into its own container with the
 * typed phone. The view model loads the app config on init. Once the flow reports a filled form,
 * the view model emits OpenMain, and the fragment replaces itself with MainFragment.
 * RegistrationHostPresentationModule supplies the view model for the fragment's view model store
 * owner.
 */
package com.zenberel.delivery.ui.authorization

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.authorization.registration_v2.RegistrationV2FlowCoordinator
import com.zenberel.delivery.ui.authorization.registration_v2.RegistrationV2FlowFragment
import com.zenberel.delivery.ui.column
import com.zenberel.delivery.ui.main.view.MainFragment
import ru.mibetec.base.di.BaseModule
import ru.mibetec.base.logging.Log
import ru.mibetec.base.mvvm.ViewModel
import ru.mibetec.base.ui.base.BaseMvvmFragment
import ru.mibetec.base.utils.applyCompletableSchedulers
import ru.mibetec.model.appconfig.AppConfigProvider
import ru.mibetec.model.shared.registration.VerificationSpec
import viewmodel.ViewModelFactory

/**
 * The start of a courier who is not signed in: the phone (the plainest stand-in for the sign-in step), then the
 * registration flow for it. Its view model is the flow's coordinator; a registered courier goes on to the main screen.
 */
class RegistrationHostFragment : BaseMvvmFragment<RegistrationHostViewModel, RegistrationHostViewModel.Effect>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val phone = EditText(context).apply {
            id = R.id.registration_phone
            setHint(R.string.registration_phone_hint)
            inputType = InputType.TYPE_CLASS_PHONE
        }
        val next = Button(context).apply { id = R.id.registration_continue; setText(R.string.registration_continue) }
        // Hides the phone input and its button, leaving only the flow container visible.
        fun hidePhone() { phone.isVisible = false; next.isVisible = false }
        // After recreation, the child fragment manager already holds the restored flow, so the
        // phone step stays hidden instead of showing again above it.
        if (childFragmentManager.findFragmentById(R.id.registration_flow_container) != null) hidePhone()
        next.setOnClickListener {
            hidePhone()
            // The phone text is passed as typed, empty or not; the button is hidden before the
            // add, so one tap adds exactly one flow.
            childFragmentManager.beginTransaction()
                .add(R.id.registration_flow_container, RegistrationV2FlowFragment.newInstance(VerificationSpec(phone.text.toString())))
                .commit()
        }
        // The container id is where the flow fragment goes and how a restored flow is found again.
        return context.column(phone, next, FrameLayout(context).apply { id = R.id.registration_flow_container })
    }

    override fun handleEffect(eff: RegistrationHostViewModel.Effect) {
        when (eff) {
            RegistrationHostViewModel.Effect.OpenMain ->
                parentFragmentManager.beginTransaction().replace(id, MainFragment.newInstance(null, null, null)).commit()
        }
    }
}

class RegistrationHostViewModel(private val appConfigProvider: AppConfigProvider) :
    ViewModel<Unit, RegistrationHostViewModel.Effect>(), RegistrationV2FlowCoordinator {
    /**
     * The host keeps no view state and only sends effects.
     */
    override val viewState = Unit

    /** Loads the app config the registration reads (its A/B groups among it). */
    override fun onInit() {
        // A failed refresh is only logged; nothing else reacts to it.
        appConfigProvider.refresh().applyCompletableSchedulers().subscribe({}, { Log.error("RegistrationHost", "config", it) })
    }

    /**
     * Called by the flow once the courier is registered and signed in; the fragment then opens the
     * main screen.
     */
    override fun onRegistrationV2FormFilled() = emit(Effect.OpenMain)

    sealed interface Effect {
        object OpenMain : Effect
    }
}

class RegistrationHostPresentationModule : BaseModule() {
    fun viewModel(fragment: RegistrationHostFragment, appConfigProvider: AppConfigProvider): RegistrationHostViewModel =
        ViewModelFactory.create(fragment.viewModelStoreOwner) { RegistrationHostViewModel(appConfigProvider) }
}
