/*
 * Drives the route details screen by keeping the latest contract result from the contract provider
 * and re-rendering it through the mapper whenever that result, the store-arrival flag or the
 * loaded onboarding changes. Attaching a view reads the cached contract, subscribes to the
 * contract stream and to contract-update notices, starts a refresh and registers a push callback,
 * which is removed again in onDestroyView. User actions either navigate through the router with
 * screens from the screen factory, or call providers (cancel, arrive, acquire order) and turn
 * their errors into alerts, snackbars or messages. Fields keep at most one refresh, one onboarding
 * load, one order retry and one pending update notice active at a time.
 */
package com.zenberel.delivery.ui.contract.details

import android.os.Handler
import apierror.ApiErrors
import com.zenberel.delivery.model.contract.ContractProvider
import com.zenberel.delivery.model.contract.ContractResult
import com.zenberel.delivery.model.contract.manualassign.ManualAssignProviderContract
import com.zenberel.delivery.model.contract.model.entity.DetailedContract
import com.zenberel.delivery.model.contract.model.entity.ContractUpdateResult
import com.zenberel.delivery.model.onboarding.OnboardingProvider
import com.zenberel.delivery.model.onboarding.local.Onboarding
import com.zenberel.delivery.model.onboarding.local.OnboardingDisplayLocation
import com.zenberel.delivery.model.timeslots.TimeslotProvider
import com.zenberel.delivery.model.timeslots.TimeslotTariffRequest
import com.zenberel.delivery.notifications.push_services.global_push_handler.GlobalPushHandlerContract
import com.zenberel.delivery.notifications.push_services.local.NotificationType
import com.zenberel.delivery.notifications.push_services.local.PushNotification
import com.zenberel.delivery.ui.timeslots.details.fulltariffdetails.FullTariffDetails
import rx.AppSchedulers
import ids.ContractId
import instore.InStoreAssignmentItem
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import navigation.Router
import re.SetArrivedAtStartPointResult
import ru.mibetec.base.logging.ErrorReporter
import ru.mibetec.base.logging.Log
import ru.mibetec.base.model.network.error.ApiErrorCode
import ru.mibetec.base.model.network.error.ApiException
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.base.ui.alerts.AlertData
import ru.mibetec.base.ui.alerts.AlertButton
import ru.mibetec.base.ui.alerts.AlertType
import ru.mibetec.base.ui.base.BaseMoxyPresenter
import ru.mibetec.base.utils.DelayedProgressCompletableTransformer
import ru.mibetec.base.utils.RxUtils
import ru.mibetec.model.courier.CourierProvider
import ru.mibetec.model.in_store_assignment.InStoreAssignmentProvider
import ru.mibetec.model.location.LocationTrackingProvider
import ru.mibetec.model.location.exceptions.InvalidCheckInLocationException
import ru.mibetec.model.location.exceptions.TooFarLocationException
import app.res2.StringIds
import kotlin.properties.Delegates

/**
 * All view output goes through Moxy's viewState, so methods here never hold a view reference. The
 * public on* methods are the entry points the view calls.
 */
@InjectViewState
class RouteDetailsPresenter(
    private val contractRepositoryContract: ContractProvider,
    private val timeslotProvider: TimeslotProvider,
    private val strings: StringResolver,
    private val manualAssignProvider: ManualAssignProviderContract,
    private val mapper: ViewItemMapper,
    private val onboardingProvider: OnboardingProvider,
    private val mainThreadHandler: Handler,
    private val globalPushHandlerContract: GlobalPushHandlerContract,
    private val locationTrackingProvider: LocationTrackingProvider,
    private val courierProvider: CourierProvider,
    private val inStoreAssignmentProvider: InStoreAssignmentProvider,
    private val screenFactory: RouteDetailsFragmentScreen,
    private val router: Router,
) : BaseMoxyPresenter<RouteDetailsView>() {

    /**
     * Written only by onOnboardingVisibilityChanged and read only by showContract. Changing it
     * does not re-render; it takes effect on the next showContract call.
     */
    private var showOnboarding: Boolean = false
    /**
     * Stays null until preloadOnboarding's load succeeds. onOnboardingClicked requires it to be
     * non-null.
     */
    private var onboarding: Onboarding? = null
    /**
     * Never reset to null, so after the first load attempt, whether it succeeds or fails,
     * preloadOnboarding starts no further load for this presenter.
     */
    private var onboardingDisposable: Disposable? = null
    /**
     * Non-null while an order retry is in flight. retryAcquireStoreOrder refuses to start another
     * while it is set, and its doFinally clears it.
     */
    private var retryDisposable: Disposable? = null

    /**
     * Delegates.observable fires on every assignment, even when the value does not change, so each
     * write pushes progress visibility to the view.
     */
    private var isContractUpdating: Boolean by Delegates.observable(false) { _, _, newValue ->
        viewState.showProgressView(newValue)
    }

    /**
     * Re-renders the current contract so the mapper can reflect an arrival in progress. If no
     * contract is loaded, nothing is shown.
     */
    private var isArrivingAtTheStore: Boolean by Delegates.observable(false) { _, _, _ ->
        findCurrentContract()?.let { showContract(it) }
    }

    /**
     * Single source for findCurrentContract and onTariffDetailsClicked. Only Loaded values render
     * and trigger the onboarding preload. The initial Empty value and any other result are stored
     * silently.
     */
    private var lastContractResult: ContractResult by Delegates.observable<ContractResult>(ContractResult.Empty) { _, _, newValue ->
        if (newValue is ContractResult.Loaded) {
            showContract(newValue.contract)
            preloadOnboarding(newValue.contract)
        }
    }

    /**
     * Holds the update notice that is currently on screen. While it is non-null, further notices
     * from onContractUpdateReceived are dropped rather than queued.
     */
    private var pendingResult: ContractUpdateResult? = null

    override fun onAttachView(view: RouteDetailsView) {
        super.onAttachView(view)

        (contractRepositoryContract.getCurrentContract())?.let { lastContractResult = ContractResult.Loaded(it) }

        // The cached contract assigned just above lets the screen render before the stream's first
        // emission. Each emission from the stream then replaces it.
        subscribeForRoute()

        // Starts a refresh on every attach. If a refresh is already running, update returns
        // without doing anything.
        update()

        // Emissions whose value is null are ignored. Only non-null updates reach
        // onContractUpdateReceived.
        RxUtils.applyObservableSchedulers(contractRepositoryContract.observeContractUpdates())
            .subscribe { result -> result.value?.let { onContractUpdateReceived(it) } }
            .let { addToViewDisposables(it) }

        // Registered on each attach and removed in onDestroyView, so pushes are handled only while
        // a view is attached.
        globalPushHandlerContract.addCallback(onPushNotificationReceivedCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // retryDisposable and onboardingDisposable are not registered through addDisposable, so
        // they are disposed here explicitly.
        retryDisposable?.dispose()
        onboardingDisposable?.dispose()
    }

    override fun onDestroyView(view: RouteDetailsView) {
        super.onDestroyView(view)
        globalPushHandlerContract.removeCallback(onPushNotificationReceivedCallback)
    }

    /**
     * The location request's result and errors are both discarded (see updateCourierLocation).
     * Navigation to check-in does not wait for the location.
     */
    fun onViewStart() {
        updateCourierLocation()
        router.navigateTo(screenFactory.openCheckIn())
    }

    /**
     * Only shows the dialog; no cancellation request is sent here.
     */
    fun onCancelContractClicked() {
        viewState.showConfirmationDialog(
            strings.getString(StringIds.cancelContractTitle),
            strings.getString(StringIds.cancelContractMessage),
            strings.getString(StringIds.cancelContractConfirm),
            strings.getString(StringIds.cancelContractDismiss)
        )
    }

    fun onStoreDetailsClicked() {
        // Precondition: a Loaded contract with a non-null inStoreAssignment. Otherwise the !!
        // operators throw a NullPointerException.
        val contract = findCurrentContract()!!

        val storeAssignment = contract.inStoreAssignment!!
        router.navigateTo(screenFactory.openStoreDetails(storeAssignment.store))
    }

    /**
     * A returned result is mapped to a view message in onArrivalSuccess. A thrown error goes to
     * onArrivalFailure, which shows the generic Failure text and reports the error.
     */
    fun onConfirmArrivalPressed() {
        RxUtils.applySingleSchedulers(manualAssignProvider.setArrivedAtStartPoint())
            .subscribe(::onArrivalSuccess, ::onArrivalFailure)
            .also { addDisposable(it) }
    }

    /**
     * Fire-and-forget: both callbacks are empty, so neither the location nor any error is used
     * here.
     */
    private fun updateCourierLocation() {
        locationTrackingProvider.requestLocation()
            .subscribe(
                { },
                { }
            )
            .also { RxUtils.fireAndForget(it) }
    }

    /**
     * Work is subscribed on the io scheduler and delivered on the main thread. Each emission is
     * assigned to lastContractResult, whose delegate does the rendering. After an error the Rx
     * stream terminates, so no more contract updates arrive until the next attach subscribes
     * again.
     */
    private fun subscribeForRoute() {
        contractRepositoryContract.observeContract()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .let {
                it.subscribe(
                    {
                        lastContractResult = it
                    },
                    {
                        Log.error("RouteDetailsPresenter", "error updating contract", it)
                        viewState.showMessage(
                            strings.getString(StringIds.errorTitle),
                            strings.getString(StringIds.errorMessage)
                        )
                    }
                )
            }
            .also { addToViewDisposables(it) }
    }

    /**
     * On success the stored contract is cleared and the courier refreshed before the confirmation
     * message is shown. An ApiException whose error list contains NETWORK_ERROR shows the
     * connection error. Every other failure, including non-API exceptions, shows the generic
     * message.
     */
    fun onContractCancellationAcceptClicked(contractId: Long) {
        contractRepositoryContract.cancelContract(ContractId(contractId))
            .let { RxUtils.applyCompletableSchedulers(it) }
            .subscribe(
                {
                    contractRepositoryContract.clearContract()
                    courierProvider.refreshCourier()
                    viewState.showMessage(
                        strings.getString(StringIds.contractCancelledTitle),
                        strings.getString(StringIds.contractCancelledMessage)
                    )
                },
                {
                    if (it is ApiException && it.error?.errors?.contains(ApiErrorCode.NETWORK_ERROR) == true) {
                        viewState.showConnectionError()
                    } else {
                        viewState.showMessage(
                            strings.getString(StringIds.errorTitle),
                            strings.getString(StringIds.errorMessage)
                        )
                    }
                }
            )
            .also { addDisposable(it) }
    }

    /**
     * The flag is set before subscribing, so a second call during a refresh returns at the guard.
     * doFinally clears it on completion, error or disposal, which hides the progress view and lets
     * later refreshes run.
     */
    private fun update() {
        if (isContractUpdating) return

        isContractUpdating = true
        contractRepositoryContract.refresh()
            .let { RxUtils.applyCompletableSchedulers(it) }
            .doFinally { isContractUpdating = false }
            .subscribe(
                {
                },
                {
                    // Network errors show the connection error without logging. All other errors
                    // are logged before the generic message is shown.
                    if (it is ApiException && it.error?.errors?.contains(ApiErrorCode.NETWORK_ERROR) == true) {
                        viewState.showConnectionError()
                    } else {
                        Log.error("RouteDetailsPresenter", "failure after contract update", it)
                        viewState.showMessage(
                            strings.getString(StringIds.errorTitle),
                            strings.getString(StringIds.errorMessage)
                        )
                    }
                }
            )
            .also { addDisposable(it) }
    }

    /**
     * Same precondition as onStoreDetailsClicked: a Loaded contract with a non-null
     * inStoreAssignment.
     */
    fun onStoreMapClicked() {
        val contract = findCurrentContract()!!

        val storeAssignment = contract.inStoreAssignment!!
        router.navigateTo(screenFactory.openStoreMap(storeAssignment.store))
    }

    fun onOnboardingVisibilityChanged(show: Boolean) {
        showOnboarding = show
    }

    /**
     * Acknowledges the shown notice to the provider and clears it, so the next notice from
     * observeContractUpdates can be displayed.
     */
    fun onContractUpdateShown() {
        pendingResult?.let { contractRepositoryContract.markUpdateShown(it) }
        pendingResult = null
    }

    /**
     * The first notice wins. For example, if updates A and B arrive before A is acknowledged, only
     * A is shown and B is dropped.
     */
    private fun onContractUpdateReceived(update: ContractUpdateResult) {
        if (pendingResult == null) {
            pendingResult = update
            viewState.showContractUpdate(update.details)
        }
    }

    // In-store assignments
    fun onInStoreAssignmentActionClicked(action: InStoreAssignmentItem.Action) {
        // With no loaded contract, a passport counts as not required.
        val isPassportRequired = findCurrentContract()?.isPassportRequired ?: false

        if (isPassportRequired) {
            val courier = courierProvider.getCourier()
            // An unknown courier (null) counts as having a passport. The alert therefore appears
            // only when the courier is known and hasPassport is false; in that case the action is
            // skipped entirely.
            val hasPassport = courier?.hasPassport ?: true

            if (!hasPassport) {
                viewState.showAlert(
                    AlertData(
                        type = AlertType.ERROR,
                        message = strings.getString(StringIds.passportRequiredMessage),
                        positiveButton = AlertButton(
                            text = strings.getString(StringIds.okButton),
                            style = AlertButton.Style.Default,
                            onClick = {}
                        ),
                    )
                )
                return
            }
        }

        // Action types other than Arrive and ShowQrCode are ignored.
        when (action) {
            is InStoreAssignmentItem.Action.Arrive -> arriveForInStoreAssignment()
            is InStoreAssignmentItem.Action.ShowQrCode -> viewState.showQrCode()
            else -> { }
        }
    }

    /**
     * Requires a loaded contract with an in-store assignment; otherwise storeId!! throws.
     * Completable.defer builds the refresh only after arrive completes. The progress transformer
     * toggles isArrivingAtTheStore, and its delegate re-renders the contract with the flag.
     */
    private fun arriveForInStoreAssignment() {
        val storeId = findCurrentContract()?.inStoreAssignment?.store

        inStoreAssignmentProvider.arrive(storeId!!)
            .andThen(Completable.defer { contractRepositoryContract.refresh() })
            .compose(
                DelayedProgressCompletableTransformer(
                    onStart = { isArrivingAtTheStore = true },
                    onFinish = { isArrivingAtTheStore = false }
                )
            )
            .subscribe(
                {
                },
                { error ->
                    val apiError = ApiErrors.from(error)

                    // ApiErrors.from is computed once and reused for both checks. Location
                    // exceptions and the out-of-zone API code are tested first, so they get the
                    // warning alert even if the error could also classify as a network error.
                    if (error is TooFarLocationException ||
                        error is InvalidCheckInLocationException ||
                        apiError.errors.contains(ApiErrorCode.COURIER_LOCATION_OUT_OF_ZONE)
                    ) {
                        viewState.showAlert(
                            AlertData(
                                type = AlertType.WARNING,
                                title = strings.getString(StringIds.tooFarTitle),
                                message = strings.getString(StringIds.tooFarMessage),
                                positiveButton = AlertButton(
                                    text = strings.getString(StringIds.okButton),
                                    style = AlertButton.Style.Default
                                ),
                            )
                        )
                    } else if (apiError.isNetworkError) {
                        viewState.showErrorSnackbar(strings.getString(StringIds.networkErrorMessage))
                    } else {
                        viewState.showErrorSnackbar(strings.getString(StringIds.arrivalFailedMessage))
                    }
                }
            )
            .also { addPresenterDisposable(it) }
    }

    /**
     * Guards: no retry in flight, a non-negative orderId and a non-empty token. The push handler
     * passes -1 and "" when fields are missing, so for example an orderId of "abc" becomes -1 and
     * no request is made. Results are observed on AppSchedulers.scheduler().
     */
    private fun retryAcquireStoreOrder(orderId: Long, obtainToken: String) {
        if (retryDisposable == null && orderId >= 0L && obtainToken.isNotEmpty()) {
            retryDisposable =
                inStoreAssignmentProvider.acquireOrder(orderId, obtainToken)
                    .andThen(Completable.defer { contractRepositoryContract.refresh() })
                    .observeOn(AppSchedulers.scheduler())
                    .doFinally { retryDisposable = null }
                    .subscribe(
                        {
                        },
                        { error ->
                            if (ApiErrors.from(error).isNetworkError) {
                                viewState.showErrorSnackbar(strings.getString(StringIds.networkErrorMessage))
                            } else if (ApiErrors.from(error).code == ApiErrorCode.API_METHOD_NOT_ALLOWED) {
                                viewState.showErrorSnackbar(strings.getString(StringIds.errorMessage))
                            } else {
                                viewState.showErrorSnackbar(strings.getString(StringIds.errorMessage))
                            }
                        }
                    )
        }
    }

    fun onRefresh() {
        update()
    }

    fun onSupportClicked() {
        router.navigateTo(screenFactory.openSupport())
    }

    /**
     * Throws IllegalStateException unless a contract is Loaded. The tariff request is built from
     * the loaded contract's five fields. contractId is only forwarded to the view and is not used
     * to pick the contract.
     */
    fun onTariffDetailsClicked(contractId: ContractId) {
        val contractState = lastContractResult

        if (contractState !is ContractResult.Loaded) {
            throw IllegalStateException("should not be called when entity is null")
        }

        val contract = contractState.contract
        val tariffRequest = TimeslotTariffRequest(
            contract.startDateTime,
            contract.tariff,
            contract.region,
            contract.vehicleType,
            contract.paymentType
        )

        viewState.showTariffDetails(
            timeslotProvider.getTariffDetails(tariffRequest).create(strings),
            contractId.value
        )
    }

    fun onFullTariffDetailsClicked(details: FullTariffDetails) {
        router.navigateTo(screenFactory.openTariffDetails(details))
    }

    fun onOnboardingClicked() {
        // Precondition: the onboarding has finished loading, otherwise !! throws.
        router.navigateTo(screenFactory.openOnboarding(onboarding!!))
    }

    fun onLinkClicked(url: String) {
        router.navigateTo(
            screenFactory.openWebView(
                url,
                strings.getString(StringIds.linkScreenTitle),
                strings.getString(StringIds.errorTitle)
            )
        )
    }

    private fun onArrivalSuccess(result: SetArrivedAtStartPointResult) {
        // Success maps to null, meaning no failure text. Every other outcome selects a string id;
        // for example, Blocked shows arrivalBlockedMessage through showArrivalFailure.
        val textRes = when (result) {
            is SetArrivedAtStartPointResult.Success -> null
            is SetArrivedAtStartPointResult.Declined -> StringIds.arrivalDeclinedMessage
            is SetArrivedAtStartPointResult.Unavailable -> StringIds.arrivalUnavailableMessage
            is SetArrivedAtStartPointResult.Blocked -> StringIds.arrivalBlockedMessage
            is SetArrivedAtStartPointResult.Failure -> StringIds.errorMessage
        }

        if (textRes == null) {
            viewState.showArrivalSuccess()
        } else {
            viewState.showArrivalFailure(strings.getString(textRes))
        }
    }

    private fun onArrivalFailure(error: Throwable) {
        // Reuses the Failure branch so the user sees the generic error text, then reports the
        // throwable.
        onArrivalSuccess(SetArrivedAtStartPointResult.Failure)
        ErrorReporter.report(error)
    }

    /**
     * Returns null for any result other than Loaded, including the initial Empty.
     */
    private fun findCurrentContract(): DetailedContract? =
        lastContractResult.let { if (it is ContractResult.Loaded) it.contract else null }

    /**
     * Skipped when an onboarding is already loaded or a load was ever started. On success it
     * re-renders the contract captured when the load began, which may be older than
     * lastContractResult. Failures are only logged.
     */
    private fun preloadOnboarding(contract: DetailedContract) {
        if (onboarding == null && onboardingDisposable == null) {
            onboardingDisposable = onboardingProvider.findOnboarding(
                OnboardingDisplayLocation.AfterContract(contract.type, null),
                true
            )
                .observeOn(AppSchedulers.scheduler())
                .subscribe(
                    {
                        onboarding = it
                        showContract(contract)
                    },
                    { Log.error("Failed to load contract onboarding", it) }
                )
        }
    }

    /**
     * Returns NO_ACTION immediately, before the posted block runs. All view work is posted to
     * mainThreadHandler, so it runs on that handler's thread.
     */
    private val onPushNotificationReceivedCallback = object : GlobalPushHandlerContract.Callback {
        override fun onPushNotificationReceived(pushNotification: PushNotification): GlobalPushHandlerContract.Action {
            mainThreadHandler.post {
                fun showPushNotification() {
                    when (pushNotification.type) {
                        // Triggers a refresh, subject to update's in-progress guard.
                        NotificationType.TIME_SLOT_CONTRACT_LONG_IDLE_CANCELATION_AVAILABLE -> {
                            update()
                        }

                        // Shows the push's own message text as an error alert whose button only
                        // dismisses it.
                        NotificationType.COURIER_QR_CODE_ORDER_ASSIGNMENT_FAILED -> {
                            viewState.showAlert(
                                AlertData(
                                    type = AlertType.ERROR,
                                    message = pushNotification.message,
                                    positiveButton = AlertButton(
                                        text = strings.getString(StringIds.okButton),
                                        style = AlertButton.Style.Default,
                                        onClick = {}
                                    ),
                                )
                            )
                        }

                        // Retry uses the push's orderId and token. A missing or non-numeric
                        // orderId becomes -1 and a missing token becomes "", which
                        // retryAcquireStoreOrder rejects. The secondary button opens the QR code
                        // instead.
                        NotificationType.COURIER_QR_CODE_ORDER_ASSIGNMENT_NO_AVAILABLE_ORDERS -> {
                            viewState.showAlert(
                                AlertData(
                                    type = AlertType.INFO,
                                    message = pushNotification.message,
                                    positiveButton = AlertButton(
                                        text = strings.getString(StringIds.retryButton),
                                        style = AlertButton.Style.Primary,
                                        onClick = {
                                            val orderId =
                                                pushNotification.orderId?.toLongOrNull() ?: -1L
                                            val token = pushNotification.token ?: ""

                                            retryAcquireStoreOrder(orderId, token)
                                        }
                                    ),
                                    negativeButton = AlertButton(
                                        text = strings.getString(StringIds.showQrCodeButton),
                                        style = AlertButton.Style.Secondary,
                                        onClick = { viewState.showQrCode() },
                                    )
                                )
                            )
                        }
                        else -> { }
                    }
                }

                showPushNotification()
            }

            return GlobalPushHandlerContract.Action.NO_ACTION
        }
    }

    /**
     * All rendering funnels through here, combining the contract with the current onboarding,
     * showOnboarding and isArrivingAtTheStore values.
     */
    private fun showContract(contract: DetailedContract) {
        viewState.showContractDetails(mapper.map(contract, onboarding, showOnboarding, isArrivingAtTheStore))
    }
}
