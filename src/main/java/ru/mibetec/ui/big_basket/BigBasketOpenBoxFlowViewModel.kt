/*
 * Drives the open-box flow. On init it shows a scan screen titled with the point's bin location,
 * then handles each scanned QR code. A matching code starts a check-in chain, optionally preceded
 * by bin-location confirmation, then refreshes contracts and exits the inner router. Any other
 * code raises a wrong-code alert. scanSubscription marks a request in flight and alertShowing
 * marks an open alert; both are shared by the scan handler and the chains.
 */
package ru.mibetec.ui.big_basket

import ru.mibetec.base.mvvm.ViewModel
import com.zenberel.delivery.model.contract.ContractProvider
import errors.toApiError
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import navigation.Router
import org.joda.time.DateTime
import org.joda.time.Seconds
import time.Clock
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.base.ui.alerts.AlertButton
import ru.mibetec.base.ui.alerts.AlertData
import ru.mibetec.base.ui.alerts.AlertType
import ru.mibetec.base.ui.snackbar.SnackbarPlus
import ru.mibetec.model.big_basket.BigBasketProvider
import ru.mibetec.model.checkin.CheckInProvider
import ru.mibetec.model.location.LocationTrackingProvider
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.order.local.Point
import rx.AppSchedulers
import scanner.QrScanListener

class BigBasketOpenBoxFlowViewModel(
        private val order: Order,
        private val point: Point,
        private val bigBasketProvider: BigBasketProvider,
        private val contractProvider: ContractProvider,
        private val checkInProvider: CheckInProvider,
        private val locationProvider: LocationTrackingProvider,
        private val innerRouter: Router,
        private val screenFactory: ScreenFactory,
        private val strings: StringResolver,
        private val clock: Clock,
) : ViewModel<Unit, BigBasketOpenBoxFlowViewModel.Effect>(), QrScanListener {
    override val viewState = Unit

    /**
     * Throws at construction if the point has no bin location. Every scan is compared against this
     * value.
     */
    private val binLocation = point.binLocation!!

    private var scanSubscription: Disposable? = null

    private var alertShowing: Boolean = false

    private val scannerConfig = ScannerConfig.DEFAULT

    /**
     * Holds the last scan time of each wrong code, keyed by code. Entries are never removed.
     */
    private val lastScanTimes = mutableMapOf<String, DateTime>()

    override fun getScannerConfig() = scannerConfig

    sealed interface Effect {
        data class ShowSnackbar(
                val message: String,
                val style: SnackbarPlus.Style,
        ) : Effect

        data class ShowAlert(val alert: AlertData): Effect
    }

    override fun onInit() {
        innerRouter.newRootScreen(screenFactory.createScanScreen(strings.formatString(BigBasketStrings.scanBinLocationTitle, mapOf("bin_location" to binLocation))))
    }

    override fun onCleared() {
        super.onCleared()
        scanSubscription?.dispose()
    }

    fun close() {
        innerRouter.exit()
    }

    override fun onQrScanned(qrCode: String) {
        // Scans that arrive while a chain is running are dropped; doFinally clears the field when
        // the chain ends. For example, scanning the bin location twice quickly starts only one
        // check-in.
        if (scanSubscription != null) return

        if (qrCode == binLocation) {
            val shouldScan = point.shouldScanBigBasketQr

            // Compared with true, so both false and null take the simple check-in path.
            if (shouldScan == true) {
                checkInAndConfirm()
            } else {
                doSimpleCheckIn()
            }
        } else {
            showWrongCodeAlert(qrCode)
        }
    }

    private fun doSimpleCheckIn() {
        // The check-in result is discarded. defer builds the refresh only once check-in completes.
        scanSubscription = checkInProvider.checkIn(order.id, point, locationProvider.currentLocation(), null)
            .ignoreElement()
            .andThen(Completable.defer { contractProvider.refresh() })
            .observeOn(AppSchedulers.mainThread())
            .doFinally {
                scanSubscription = null
            }
            .subscribe({
                innerRouter.exit()
            }, { err ->
                if (err.toApiError().isNetworkError) {
                    // On either error the screen stays open, so the user can scan again.
                    emit(Effect.ShowSnackbar(strings.getString(BigBasketStrings.networkErrorMessage), SnackbarPlus.Style.ERROR))
                } else {
                    emit(Effect.ShowSnackbar(strings.getString(BigBasketStrings.checkInErrorMessage), SnackbarPlus.Style.ERROR))
                }
            })
    }

    private fun checkInAndConfirm() {
        // A failed confirmation skips both check-in and refresh and goes straight to the error
        // handler.
        scanSubscription = bigBasketProvider.confirmBinLocation(point.id, binLocation)
            .andThen(Completable.defer { checkInProvider.checkIn(order.id, point, locationProvider.currentLocation(), null).ignoreElement() })
            .andThen(Completable.defer { contractProvider.refresh() })
            .observeOn(AppSchedulers.mainThread())
            .doFinally {
                scanSubscription = null
            }
            .subscribe({
                innerRouter.exit()
            }, { err ->
                if (err.toApiError().isNetworkError) {
                    emit(Effect.ShowSnackbar(strings.getString(BigBasketStrings.networkErrorMessage), SnackbarPlus.Style.ERROR))
                } else {
                    // Keeps it to one alert at a time. Only the OK button clears the flag.
                    if (alertShowing) return@subscribe
                    alertShowing = true
                    emit(Effect.ShowAlert(AlertData(
                            type = AlertType.INFO,
                            message = strings.getString(BigBasketStrings.openBoxFailedMessage),
                            positiveButton = AlertButton(strings.getString(BigBasketStrings.okButton), style = AlertButton.Style.PRIMARY),
                            onPositiveButtonClick = { alertShowing = false },
                    )))
                }
            })
    }

    private fun showWrongCodeAlert(qrCode: String) {
        // The previous time is read before it is overwritten, so the window runs from the last
        // scan of this code. For example, wrong scans at 0 s, 1.5 s and 3.0 s alert only at 0 s.
        // secondsBetween counts whole seconds, so a 2.9 s gap counts as 2 and alerts.
        val lastScanTime = lastScanTimes[qrCode]

        lastScanTimes[qrCode] = clock.now()

        // The same wrong code scanned again within 2 seconds shows no alert
        if (lastScanTime != null && Seconds.secondsBetween(lastScanTime, clock.now()).seconds < 2) return

        if (alertShowing) return
        alertShowing = true
        emit(Effect.ShowAlert(AlertData(
                type = AlertType.INFO,
                message = strings.getString(BigBasketStrings.wrongCodeMessage),
                positiveButton = AlertButton(strings.getString(BigBasketStrings.okButton), style = AlertButton.Style.PRIMARY),
                onPositiveButtonClick = { alertShowing = false },
        )))

    }
}
