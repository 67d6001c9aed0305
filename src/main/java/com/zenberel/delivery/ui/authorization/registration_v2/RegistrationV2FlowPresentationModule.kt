/*
 * Builds the registration flow presenter from injected services and from values taken off the
 * fragment: its own cicerone router, the phone formatter, the verification spec and a coordinator
 * found among its ancestor fragments. The ancestor search climbs one parent at a time and checks
 * that parent's presenter, store and view model. It stops at the first one that implements
 * RegistrationV2FlowCoordinator. If no ancestor provides one, presenter creation fails with an
 * error instead of returning a presenter.
 */
package com.zenberel.delivery.ui.authorization.registration_v2

import abtesting.AbTestingProviderContract
import androidx.fragment.app.Fragment
import com.zenberel.delivery.model.AuthorizationProvider
import com.zenberel.delivery.model.registration.form.RegistrationFormProvider
import com.zenberel.delivery.model.registration.RegistrationProviderContract
import navigation.Router
import phone.PhoneFormatProvider
import ru.mibetec.base.di.BaseModule
import ru.mibetec.base.logging.Log
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.base.ui.base.BaseMoxyDialogFlowFragment
import ru.mibetec.base.ui.base.BaseMoxyFragment
import ru.mibetec.base.ui.base.BaseMvvmFragment
import ru.mibetec.base.ui.base.BaseTeaFragment
import ru.mibetec.model.appconfig.AppConfigProvider
import ru.mibetec.model.attribution.AttributionProviderContract
import ru.mibetec.model.deviceconfiguration.info.DeviceInfoProviderContract

class RegistrationV2FlowPresentationModule : BaseModule() {
    fun createPresenter(
        fragment: RegistrationV2FlowFragment,
        registrationFormProvider: RegistrationFormProvider,
        router: Router,
        screenFactoryContract: ScreenFactoryContract,
        phoneFormatProvider: PhoneFormatProvider,
        strings: StringResolver,
        registrationProviderContract: RegistrationProviderContract,
        attributionProviderContract: AttributionProviderContract,
        authorizationProvider: AuthorizationProvider,
        deviceInfoProviderContract: DeviceInfoProviderContract,
        abTestingProvider: AbTestingProviderContract,
        appConfigProvider: AppConfigProvider,
    ): RegistrationV2FlowPresenter {
        // The flow's own cicerone router moves between steps, while the injected router is passed
        // on as globalRouter.
        val flowRouter = fragment.cicerone.router
        val phoneFormatter = phoneFormatProvider.getPhoneFormatter()
        // Reads the fragment arguments, so the fragment must already carry the spec set by
        // newInstance, or this throws.
        val verificationSpec = fragment.verificationSpec

        // Walk up the parent fragments until one exposes the flow coordinator
        var parent: Fragment? = fragment.parentFragment
        // Logs the class name of the direct parent, or "undefined" when the fragment has no
        // parent.
        Log.debug("FindCoordinator") { parent?.javaClass?.name ?: "undefined" }
        var coordinator: Any?
        while (true) {
            val current = parent
            // Running past the top fragment leaves coordinator null, and the check after the loop
            // turns that into an error.
            if (current == null) {
                coordinator = null
                break
            }
            // For each ancestor the candidates are tried in this order: Moxy presenter, dialog
            // flow presenter, TEA store, MVVM view model. The nearest ancestor with a match wins.
            // For example, if the parent's presenter is not a coordinator but the grandparent's
            // view model is, the grandparent's view model is used.
            coordinator = (current as? BaseMoxyFragment<*>)?.presenter
                ?: (current as? BaseMoxyDialogFlowFragment<*>)?.presenter
            if (coordinator is RegistrationV2FlowCoordinator) break
            coordinator = (current as? BaseTeaFragment<*>)?.store
            if (coordinator is RegistrationV2FlowCoordinator) break
            coordinator = (current as? BaseMvvmFragment<*, *>)?.viewModel
            if (coordinator is RegistrationV2FlowCoordinator) break
            parent = current.parentFragment
        }
        // error throws IllegalStateException naming the fragment class.
        val flowCoordinator = coordinator as? RegistrationV2FlowCoordinator
            ?: error("Fragment ${fragment.javaClass.simpleName} has no parent coordinator")

        // The config is read once, here, and handed to the presenter.
        val appConfig = appConfigProvider.config
        return RegistrationV2FlowPresenter(
            router = flowRouter,
            registrationFormProvider = registrationFormProvider,
            authorizationProvider = authorizationProvider,
            phoneFormatter = phoneFormatter,
            globalRouter = router,
            verificationSpec = verificationSpec,
            screenFactory = screenFactoryContract,
            stringResolver = strings,
            flowCoordinator = flowCoordinator,
            registrationProvider = registrationProviderContract,
            attributionProviderContract = attributionProviderContract,
            deviceInfoProviderContract = deviceInfoProviderContract,
            abTestingProvider = abTestingProvider,
            appConfig = appConfig,
        )
    }
}
