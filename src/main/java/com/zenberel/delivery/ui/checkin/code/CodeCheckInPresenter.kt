/*
 * Runs a screen where the courier enters a code to check in, or to pre-check in when forPreCheckIn
 * is set, at one point of an order. On first attach it fills in the texts, and it requests a code
 * at once if the provider has no deadline for the address or that deadline has passed. While a
 * view is attached, a 100 ms interval redraws the resend area from that deadline. Sending and
 * submitting each run through an Rx chain whose subscribe and finally hooks flip the sendingCode
 * and submitting flags, and these flags decide which controls the view shows. Entered text is kept
 * in code and is submitted only when it is not blank.
 */
package com.zenberel.delivery.ui.checkin.code

import android.location.Location
import time.Clock
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.joda.time.Duration
import resources.R
import ru.mibetec.base.formatter.datetime.DateTimeFormatter
import ru.mibetec.base.formatter.datetime.DurationFormat
import ru.mibetec.base.formatter.phone.local.PhoneFormatUtils
import ru.mibetec.base.model.network.error.ApiErrorCode
import ru.mibetec.base.model.network.error.ApiException
import ru.mibetec.base.model.phone.PhoneNumber
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.base.ui.base.BaseMoxyPresenter
import ru.mibetec.base.utils.applyCompletableSchedulers
import ru.mibetec.base.utils.applyObservableSchedulers
import ru.mibetec.base.utils.applySingleSchedulers
import ru.mibetec.model.appconfig.AppConfigProvider
import ru.mibetec.model.checkin.CheckInProvider
import ru.mibetec.model.checkin.local.CheckInResponse
import ru.mibetec.model.order.OrderProviderContract
import templates.ApiTemplateFormatter
import java.util.concurrent.TimeUnit

class CodeCheckInPresenter(
    private val clock: Clock,
    private val orderId: String,
    private val addressId: String,
    private val courierLocation: Location?,
    private val paidWaitingMinutes: Int?,
    private val checkInProvider: CheckInProvider,
    private val strings: StringResolver,
    private val dateTimeFormatter: DateTimeFormatter,
    private val phoneFormatUtils: PhoneFormatUtils,
    private val apiTemplateFormatter: ApiTemplateFormatter,
    private val appConfigProvider: AppConfigProvider,
    private val forPreCheckIn: Boolean,
    orderProviderContract: OrderProviderContract
) : BaseMoxyPresenter<CodeCheckInView>() {

    private var submitting = false
    private var sendingCode = false

    /**
     * Loads the order with blockingGet while the presenter is being built, so construction waits
     * for getOrder; the !! on point throws at construction if no point matches addressId.
     */
    private val order = orderProviderContract.getOrder(orderId).blockingGet()
    private val point = order.points.firstOrNull { it.id == addressId }!!
    private val phone = point.phone

    private var code = ""

    /**
     * The flag is only set in doOnSubscribe, so this guard rejects new sends only once a request
     * has been subscribed.
     */
    private fun sendCodeRequest(request: () -> Completable) {
        if (sendingCode) return

        val disposable = request()
            .applyCompletableSchedulers()
            .doOnSubscribe { setSending(true) }
            .doFinally { setSending(false) }
            .subscribe({ onSendCodeComplete() }, { exception ->
                val errorCode = (exception as? ApiException)?.error?.errorCodes?.firstOrNull() ?: ApiErrorCode.UNKNOWN_ERROR
                // A failure that is not an ApiException, or that has no error codes, becomes
                // UNKNOWN_ERROR and so shows the general error text.
                val stringId = when (errorCode) {
                    ApiErrorCode.NETWORK_ERROR -> R.string.network_error_no_internet
                    ApiErrorCode.TOO_MANY_SEND_CHECKIN_CODE -> R.string.check_in_code_error_too_many_requests
                    else -> R.string.general_error
                }
                viewState.showError(strings.getString(stringId))
            })

        addDisposable(disposable)
    }

    private fun onSendCodeComplete() {
        // NOP
    }

    private fun submitCodeRequest(request: () -> Single<CheckInResponse>) {
        val disposable = request()
            .applySingleSchedulers()
            .doOnSubscribe {
                // doFinally clears the flag again after success, error or disposal, so the
                // continue button always comes back.
                submitting = true
                updateButtonState()
            }
            .doFinally {
                submitting = false
                updateButtonState()
            }
            .subscribe({ response ->
                val dialog = response.dialog
                // A response without a dialog ends the screen; otherwise the dialog's title and
                // description go through the API template formatter and are shown with the
                // configured button text.
                if (dialog == null) {
                    viewState.finishWithResult()
                } else {
                    viewState.showCheckInDialog(
                        title = dialog.title?.let { apiTemplateFormatter.format(it) },
                        description = dialog.description?.let { apiTemplateFormatter.format(it) },
                        buttonText = appConfigProvider.config.checkInButtonText
                    )
                }
            }, { exception ->
                val errorCode = (exception as? ApiException)?.error?.errorCodes?.firstOrNull() ?: ApiErrorCode.UNKNOWN_ERROR
                val stringId = when (errorCode) {
                    ApiErrorCode.NETWORK_ERROR -> R.string.network_error_no_internet
                    ApiErrorCode.INVALID_PARAMETERS -> R.string.check_in_code_error_invalid_code
                    else -> R.string.general_error_try_again
                }
                viewState.showError(strings.getString(stringId))
                // Only a rejected code clears the stored and displayed input so the courier
                // retypes it; network and other errors keep the input for a retry.
                if (errorCode == ApiErrorCode.INVALID_PARAMETERS) {
                    code = ""
                    viewState.setCode(code)
                }
            })

        addDisposable(disposable)
    }

    /**
     * Shows the spinner while sending. Otherwise it shows the resend button when there is no
     * deadline or it has passed, or a countdown warning. For example, a deadline 45 s after now
     * gives Duration(now, deadline) of 45 s, formatted in the SHORT style.
     */
    private fun updateTimerState() {
        if (sendingCode) {
            viewState.hideSecondaryButton()
            viewState.hideWarning()
            viewState.showSpinner()
        } else {
            viewState.hideSpinner()
            val deadline = checkInProvider.getCheckInDeadline(addressId)
            val now = clock.now()
            if (deadline == null || deadline.isBefore(now)) {
                viewState.showSecondaryButton()
                viewState.hideWarning()
            } else {
                viewState.hideSecondaryButton()
                viewState.showWarning()
                viewState.setWarningText(
                    strings.getFormattedString(
                        R.string.check_in_code_warning_timer_2,
                        mapOf(Pair("duration", dateTimeFormatter.format(DurationFormat.SHORT, Duration(now, deadline))))
                    )
                )
            }
        }
    }

    private fun updateButtonState() {
        if (submitting) {
            viewState.hideContinueButton()
            viewState.showLoading()
        } else {
            viewState.showContinueButton()
            viewState.hideLoading()
        }
    }

    /**
     * Each change of the sending flag redraws the timer area at once instead of waiting for the
     * next interval tick.
     */
    private fun setSending(sending: Boolean) {
        sendingCode = sending
        updateTimerState()
    }

    /**
     * The tick is registered with addToViewDisposables, while the request chains use
     * addDisposable.
     */
    override fun onAttachView(view: CodeCheckInView) {
        // Refreshes the timer state every 100 ms
        val disposable = Observable.interval(100, TimeUnit.MILLISECONDS)
            .applyObservableSchedulers()
            .subscribe { updateTimerState() }
        addToViewDisposables(disposable)
    }

    fun onCodeChanged(code: String) {
        this.code = code
    }

    fun onCloseClicked() {
        viewState.finishWithResult()
    }

    /**
     * The forPreCheckIn flag chooses between the pre-check-in and the check-in send endpoints.
     */
    fun onSendCodePressed() {
        if (sendingCode) return

        if (forPreCheckIn) {
            sendCodeRequest {
                checkInProvider.sendPreCheckInCode(orderId = orderId, addressId = addressId)
            }
        } else {
            sendCodeRequest {
                checkInProvider.sendCheckInCode(orderId = orderId, addressId = addressId)
            }
        }
    }

    /**
     * Presses are ignored while a submit runs or when the code is empty or whitespace only. Both
     * variants send the same point, code, location and paid waiting minutes.
     */
    fun onSubmitPressed() {
        if (submitting) return
        if (code.isBlank()) return
        if (forPreCheckIn) {
            submitCodeRequest {
                checkInProvider.submitPreCheckIn(
                    orderId,
                    point,
                    code = code,
                    location = courierLocation,
                    paidWaitingMinutes = paidWaitingMinutes
                )
            }
        } else {
            submitCodeRequest {
                checkInProvider.submitCheckIn(
                    orderId,
                    point,
                    code = code,
                    location = courierLocation,
                    paidWaitingMinutes = paidWaitingMinutes
                )
            }
        }
    }

    override fun onFirstViewAttach() {
        viewState.setTitle(strings.getString(R.string.check_in_code_title))
        // Only a Direct phone number is put into the description, and format must return non-null
        // here or the !! throws.
        val description = if (phone is PhoneNumber.Direct) {
            strings.getFormattedString(
                R.string.check_in_code_description_with_phone_2,
                mapOf(Pair("phone_number", phoneFormatUtils.format(phone)!!))
            )
        } else {
            strings.getString(R.string.check_in_code_description)
        }
        viewState.setDescription(description)
        viewState.setCode(code)
        viewState.setButtonText(strings.getString(R.string.order_action_check_in_continue_button_2))
        updateButtonState()
        viewState.setSecondaryButtonText(strings.getString(R.string.check_in_code_resend_code))
        updateTimerState()

        // Requests a code automatically on the first show under the same condition that shows the
        // resend button: no deadline, or one already passed.
        val deadline = checkInProvider.getCheckInDeadline(addressId)
        val now = clock.now()
        if (deadline == null || deadline.isBefore(now)) {
            onSendCodePressed()
        }
    }
}
