/*
 * Drives the V2 registration screens through the routers. The field objects and their values live
 * in the form cached by RegistrationFormProvider, not in the presenter, and submit reads them from
 * there. The form is loaded on first attach, which decides the first screen. openNextStep and
 * openPreviousStep are given the current step's id and move by that step's position in the cached
 * steps. The final submit merges the field values with the phone and device data, registers, signs
 * in with the returned session and tells the coordinator.
 */
package com.zenberel.delivery.ui.authorization.registration_v2

import abtesting.AbTestingProviderContract
import apierror.ApiErrors
import com.zenberel.delivery.R
import com.zenberel.delivery.model.AuthorizationProvider
import com.zenberel.delivery.model.registration.RegistrationParam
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
 * goes forward when the current step's fields are filled and back to the previous step, and after the last step
 * submits the filled form; the registered courier is signed in and handed to the flow's coordinator.
 */
class RegistrationV2FlowPresenter(
    private val router: Router,
    private val registrationFormProvider: RegistrationFormProvider,
    private val authorizationProvider: AuthorizationProvider,
    phoneFormatter: PhoneFormatter,
    private val globalRouter: Router,
    private val verificationSpec: VerificationSpec,
    private val screenFactory: ScreenFactoryContract,
    private val stringResolver: StringResolver,
    private val flowCoordinator: RegistrationV2FlowCoordinator,
    private val registrationProvider: RegistrationProviderContract,
    private val attributionProviderContract: AttributionProviderContract,
    private val deviceInfoProviderContract: DeviceInfoProviderContract,
    private val abTestingProvider: AbTestingProviderContract,
    appConfig: AppConfig,
) : BaseMoxyPresenter<RegistrationV2FlowView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showLoading()
        // Each first attach loads the form again, which replaces the cache with fresh, unselected
        // fields.
        registrationFormProvider.loadForm(RegistrationForm.Version.V2)
            .applySingleSchedulers()
            .subscribe({ form ->
                viewState.hideLoading()
                // newRootScreen makes the first step the base of the flow's stack; a form without
                // steps opens no screen.
                form.steps.firstOrNull()?.let { router.newRootScreen(screenFactory.createStepScreen(it.id)) }
            }, {
                viewState.hideLoading()
                // On failure only the dialog is shown; no retry is started here.
                viewState.showErrorDialog(stringResolver.getString(R.string.error_title), stringResolver.getString(R.string.registration_v2_form_error))
            })
            .addDisposable()
    }

    /**
     * Read from the cache on each use, so the list is empty until the form has loaded and follows
     * any later reload.
     */
    private val steps get() = registrationFormProvider.getForm(RegistrationForm.Version.V2)?.steps.orEmpty()

    fun findStep(stepId: String): RegistrationForm.Step? = registrationFormProvider.getForm(RegistrationForm.Version.V2)?.findStep(stepId)

    fun onNextClicked() {
        // The keyboard is hidden first; the step change itself is left to the view.
        viewState.hideKeyboard()
        viewState.goForwardToNextStep()
    }

    fun onBackClicked() {
        viewState.hideKeyboard()
        viewState.goBackToPreviousStep()
    }

    /** Opens the step after [stepId] once its required fields are filled; after the last one the form is submitted. */
    fun openNextStep(stepId: String) {
        val index = steps.indexOfFirst { it.id == stepId }
        // An unknown step id, or a form that has not loaded yet, does nothing.
        if (index < 0) return
        // Only TransportTypeField items are checked; a required one without a selection stops the
        // step and shows an alert.
        if (steps[index].getItems().any { it is TransportTypeField && !it.isFilled() }) {
            viewState.showAlert(AlertMessage(stringResolver.getString(R.string.registration_v2_field_required)))
            return
        }
        val next = steps.getOrNull(index + 1)
        // With steps a and b, leaving a opens b; leaving b finds no step at index 2, so the form
        // is submitted.
        if (next != null) router.navigateTo(screenFactory.createStepScreen(next.id)) else submit()
    }

    /** Sends the form's values with the phone, the install source, the device and the A/B groups; a refusal shows the server's messages. */
    private fun submit() {
        // associate keys every such field with vehicle_type_id, so with several fields the last
        // one's selection wins; with none the map is empty and the request carries no vehicle
        // type.
        val values = steps.flatMap { it.getItems() }.filterIsInstance<TransportTypeField>()
            .associate { RegistrationParam.VEHICLE_TYPE_ID.getParamName() to it.getSelectedTransportTypeId() }
        // The fixed keys are added after the field values, so they win on a clash.
        val params = values + mapOf(
            "phone" to verificationSpec.phone,
            "install_source" to attributionProviderContract.getInstallSource(),
            "device_info" to deviceInfoProviderContract.getDeviceInfo(),
            "ab_groups" to abTestingProvider.getGroups(),
        )
        viewState.showLoading()
        registrationProvider.register(params)
            .applySingleSchedulers()
            .subscribe({ session ->
                viewState.hideLoading()
                // The courier is signed in with the session before the coordinator hears of it; a
                // missing session arrives here as an empty string.
                authorizationProvider.signIn(session)
                flowCoordinator.onRegistrationV2FormFilled()
            }, { error ->
                viewState.hideLoading()
                // Each field's error may be a list or a single value; lists are flattened and
                // nulls dropped, so {phone: [Invalid, Taken], vehicle_type_id: Required} gives
                // Invalid, Taken and Required on three lines.
                val messages = ApiErrors.from(error).parameterErrors.values.flatMap { it as? List<*> ?: listOf(it) }.filterNotNull()
                viewState.showErrorDialog(
                    stringResolver.getString(R.string.error_title),
                    messages.joinToString("\n").ifEmpty { stringResolver.getString(R.string.registration_v2_submit_error) }
                )
            })
            .addDisposable()
    }

    /** Goes back to the step before [stepId]; from the first step the flow is left. */
    fun openPreviousStep(stepId: String) {
        // From the first step the global router leaves the whole flow; otherwise the flow's router
        // pops one step. Before the form loads no step matches, so the flow's router exits.
        if (steps.firstOrNull()?.id == stepId) globalRouter.exit() else router.exit()
    }
}
