package com.zenberel.delivery.ui.authorization.registration_v2

import abtesting.AbTestingProviderContract
import com.zenberel.delivery.R
import com.zenberel.delivery.model.AuthorizationProvider
import com.zenberel.delivery.model.registration.RegistrationProviderContract
import com.zenberel.delivery.model.registration.form.RegistrationFormProvider
import com.zenberel.delivery.model.registration.form.items.fields.TransportTypeField
import com.zenberel.delivery.model.registration.form.structure.RegistrationForm
import navigation.Router
import phone.PhoneFormatter
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.base.ui.alerts.AlertMessage
import ru.mibetec.base.ui.base.BaseMoxyPresenter
import ru.mibetec.base.utils.applySingleSchedulers
import ru.mibetec.model.appconfig.AppConfig
import ru.mibetec.model.attribution.AttributionProviderContract
import ru.mibetec.model.deviceconfiguration.info.DeviceInfoProviderContract
import ru.mibetec.model.shared.registration.VerificationSpec

/**
 * Leads a new courier through the steps of the V2 registration form: opens the first step once the form is loaded,
 * goes forward when the current step's fields are filled and back to the previous step, and hands the filled form
 * to the flow's coordinator after the last step.
 */
class RegistrationV2FlowPresenter(
    private val router: Router,
    private val registrationFormProvider: RegistrationFormProvider,
    authorizationProvider: AuthorizationProvider,
    phoneFormatter: PhoneFormatter,
    private val globalRouter: Router,
    verificationSpec: VerificationSpec,
    private val screenFactory: ScreenFactoryContract,
    private val stringResolver: StringResolver,
    private val flowCoordinator: RegistrationV2FlowCoordinator,
    registrationProvider: RegistrationProviderContract,
    attributionProviderContract: AttributionProviderContract,
    deviceInfoProviderContract: DeviceInfoProviderContract,
    abTestingProvider: AbTestingProviderContract,
    appConfig: AppConfig,
) : BaseMoxyPresenter<RegistrationV2FlowView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showLoading()
        registrationFormProvider.loadForm(RegistrationForm.Version.V2)
            .applySingleSchedulers()
            .subscribe({ form ->
                viewState.hideLoading()
                form.steps.firstOrNull()?.let { router.newRootScreen(screenFactory.createStepScreen(it.id)) }
            }, {
                viewState.hideLoading()
                viewState.showErrorDialog(stringResolver.getString(R.string.error_title), stringResolver.getString(R.string.registration_v2_form_error))
            })
            .addDisposable()
    }

    private val steps get() = registrationFormProvider.getForm(RegistrationForm.Version.V2)?.steps.orEmpty()

    fun findStep(stepId: String): RegistrationForm.Step? = registrationFormProvider.getForm(RegistrationForm.Version.V2)?.findStep(stepId)

    fun onNextClicked() {
        viewState.hideKeyboard()
        viewState.goForwardToNextStep()
    }

    fun onBackClicked() {
        viewState.hideKeyboard()
        viewState.goBackToPreviousStep()
    }

    /** Opens the step after [stepId] once its required fields are filled; after the last one the form is handed on. */
    fun openNextStep(stepId: String) {
        val index = steps.indexOfFirst { it.id == stepId }
        if (index < 0) return
        if (steps[index].getItems().any { it is TransportTypeField && !it.isFilled() }) {
            viewState.showAlert(AlertMessage(stringResolver.getString(R.string.registration_v2_field_required)))
            return
        }
        val next = steps.getOrNull(index + 1)
        if (next != null) router.navigateTo(screenFactory.createStepScreen(next.id)) else flowCoordinator.onRegistrationV2FormFilled()
    }

    /** Goes back to the step before [stepId]; from the first step the flow is left. */
    fun openPreviousStep(stepId: String) {
        if (steps.firstOrNull()?.id == stepId) globalRouter.exit() else router.exit()
    }
}
