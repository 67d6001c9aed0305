/*
 * Sends every kind of check-in and payment photo to CourierApi and turns the answers into
 * CheckInResult. Location, photo and signature check-ins go through track, which marks the point
 * as in flight in the shared inFlight subject from subscription to finish, and turns ApiException
 * into OfflineRequestException. Payment photos and code check-ins skip track. Code requests store
 * the server's resend time per address in deadlines.
 */
package ru.mibetec.model.checkin

import android.location.Location
import android.util.Base64
import courier.request.CheckInWithPhotoRequest
import courier.request.CheckInWithSignatureRequest
import courier.request.CheckLocationNearPointRequest
import courier.request.CommitPreCheckinCodeRequest
import courier.request.DispatchSmsCodeRequest
import courier.request.UploadBackPaymentPhotoRequest
import courier.request.UploadCodPaymentPhotoRequest
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import org.joda.time.DateTime
import ru.mibetec.base.model.network.error.ApiException
import ru.mibetec.model.checkin.local.CheckInResponse
import ru.mibetec.model.checkin.local.CheckInResult
import ru.mibetec.model.checkin.local.OfflineRequestException
import ru.mibetec.model.network.ApiClient
import ru.mibetec.model.network.CheckInResultDto
import ru.mibetec.model.network.CodeSentDto
import ru.mibetec.model.network.CourierApi
import ru.mibetec.model.order.OrderProvider
import ru.mibetec.model.order.local.Point
import ru.mibetec.model.shared.order_list.OrderListItemChange
import time.Clock

/**
 * Sends check-ins, check-in codes and payment photos. The order each answer carries replaces the cached one, so
 * order screens see the point finished. Check-ins in flight are listed per order by [observeCheckIns].
 */
class CheckInProvider(client: ApiClient, private val orderProvider: OrderProvider, private val clock: Clock) {
    private val api by lazy { client.create(CourierApi::class.java) }
    /**
     * Resend times by address id, filled by both kinds of code request; an answer without a time
     * leaves the old one in place.
     */
    private val deadlines = ConcurrentHashMap<String, DateTime>()
    /** Point ids with a check-in in flight, by order id. */
    private val inFlight = BehaviorSubject.createDefault(mapOf<String, List<String>>())

    /**
     * Sends only the point id and coordinates; the coordinates are null when there is no location.
     */
    fun checkIn(orderId: String, point: Point, location: Location?, paidWaitingMinutes: Int?): Single<CheckInResult> =
        track(orderId, point, api.checkIn(CheckLocationNearPointRequest(point.id, location?.latitude, location?.longitude)))

    fun sendPhotoCheckIn(
        orderId: String, point: Point, location: Location?, recipientPosition: String?, recipientFullName: String?,
        recipientNumber: String?, paidWaitingMinutes: Int?, photo: ByteArray
    ): Single<CheckInResult> = track(orderId, point, api.checkInWithPhoto(CheckInWithPhotoRequest(
        orderId, point.id, now(), location?.latitude, location?.longitude, recipientPosition, recipientFullName, recipientNumber,
        paidWaitingMinutes, base64(photo)
    )))

    fun sendSignatureCheckIn(
        orderId: String, point: Point, location: Location?, recipientPosition: String?, recipientFullName: String?,
        paidWaitingMinutes: Int?, signature: ByteArray
    ): Single<CheckInResult> = track(orderId, point, api.checkInWithSignature(CheckInWithSignatureRequest(
        orderId, point.id, now(), location?.latitude, location?.longitude, recipientPosition, recipientFullName, paidWaitingMinutes,
        base64(signature)
    )))

    /**
     * Not tracked as in flight, and API errors reach the caller unchanged.
     */
    fun sendBackPaymentPhoto(orderId: String, location: Location?, photo: ByteArray): Single<CheckInResult> =
        api.uploadBackPaymentPhoto(UploadBackPaymentPhotoRequest(orderId, location?.latitude, location?.longitude, now(), base64(photo))).map(::toResult)

    fun sendCodPhoto(orderId: String, location: Location?, photo: ByteArray): Single<CheckInResult> =
        api.uploadCodPaymentPhoto(UploadCodPaymentPhotoRequest(orderId, location?.latitude, location?.longitude, now(), base64(photo))).map(::toResult)

    /** Asks for a check-in code by SMS; until the answer's deadline [getCheckInDeadline] gives it. */
    fun sendCheckInCode(orderId: String, addressId: String): Completable =
        api.sendCheckInCode(DispatchSmsCodeRequest(orderId, addressId)).doOnSuccess { keepDeadline(addressId, it) }.ignoreElement()

    /**
     * Stores its resend time in the same deadlines map as sendCheckInCode, keyed by address only.
     */
    fun sendPreCheckInCode(orderId: String, addressId: String): Completable =
        api.sendPreCheckInCode(DispatchSmsCodeRequest(orderId, addressId)).doOnSuccess { keepDeadline(addressId, it) }.ignoreElement()

    /** When a new code may be asked for this point, or null when no code was asked. */
    fun getCheckInDeadline(addressId: String): DateTime? = deadlines[addressId]

    /**
     * Code check-ins are not tracked as in flight; the answer's message, when there is one,
     * becomes the dialog.
     */
    fun submitCheckIn(orderId: String, point: Point, code: String, location: Location?, paidWaitingMinutes: Int?): Single<CheckInResponse> =
        api.checkInWithCode(codeRequest(orderId, point, code, location, paidWaitingMinutes)).map(::toResult).map(::toResponse)

    fun submitPreCheckIn(orderId: String, point: Point, code: String, location: Location?, paidWaitingMinutes: Int?): Single<CheckInResponse> =
        api.preCheckInWithCode(codeRequest(orderId, point, code, location, paidWaitingMinutes)).map(::toResult).map(::toResponse)

    /** Forgets the order's check-ins in flight; their answers still update the order. */
    fun cancelCheckIn(orderId: String): Completable = Completable.fromAction { setInFlight(orderId) { emptyList() } }

    /** The point ids of the order with a check-in in flight (only [pointId]'s when given). */
    fun observeCheckIns(orderId: String, pointId: String?): Observable<List<String>> =
        inFlight.map { all -> all[orderId].orEmpty().filter { pointId == null || it == pointId } }.distinctUntilChanged()

    /**
     * Order matters: the point is added on subscribe and removed in doFinally, which runs on
     * success, error or dispose. The in-flight entry is a list, not a set, so two check-ins for
     * one point keep it listed until both end, e.g. [p1, p1] then [p1] then [].
     */
    private fun track(orderId: String, point: Point, call: Single<CheckInResultDto>): Single<CheckInResult> = call
        .map(::toResult)
        .onErrorResumeNext { e: Throwable -> Single.error(if (e is ApiException) OfflineRequestException(e.error) else e) }
        .doOnSubscribe { setInFlight(orderId) { it + point.id } }
        .doFinally { setInFlight(orderId) { it - point.id } }

    /**
     * Synchronized makes the read and the emit one step, so two threads cannot both read the old
     * map and lose a change. An order keeps its key, with an empty list, once all its points end.
     */
    @Synchronized
    private fun setInFlight(orderId: String, change: (List<String>) -> List<String>) {
        val all = inFlight.value.orEmpty()
        inFlight.onNext(all + (orderId to change(all[orderId].orEmpty())))
    }

    /**
     * When the answer carries an order, it is pushed into orderProvider as a REMOTE change; that
     * update is subscribed here and not waited for.
     */
    private fun toResult(dto: CheckInResultDto): CheckInResult =
        dto.toResult().also { r -> r.order?.let { orderProvider.updateOrders(listOf(it), OrderListItemChange.Origin.REMOTE).subscribe() } }

    private fun toResponse(result: CheckInResult) =
        CheckInResponse(result.message?.let { CheckInResponse.Dialog(it.title, it.text) })

    private fun codeRequest(orderId: String, point: Point, code: String, location: Location?, paidWaitingMinutes: Int?) =
        CommitPreCheckinCodeRequest(orderId, point.id, now(), location?.latitude, location?.longitude, null, null, paidWaitingMinutes, code)

    private fun keepDeadline(addressId: String, sent: CodeSentDto) {
        // DateTime.parse reads an ISO 8601 time; a string it cannot read throws inside doOnSuccess
        // and fails the request.
        sent.resendAvailableDatetime?.let { deadlines[addressId] = DateTime.parse(it) }
    }

    /**
     * The time is taken when the request object is built, which is at the call, not at
     * subscription.
     */
    private fun now(): String = clock.now().toString()

    /**
     * NO_WRAP keeps the encoding on one line with no line breaks.
     */
    private fun base64(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
