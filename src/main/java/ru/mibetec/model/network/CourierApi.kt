/*
 * Declares the courier API endpoints and the JSON shapes they answer with, and turns those shapes
 * into the app's models. Providers create the interface from ApiClient, and fields are snake_case
 * on the wire. OrderDto.toOrder is where missing or unknown server values get their defaults, and
 * CheckInResultDto and ArrivalDto reuse it for the order they carry.
 */
package ru.mibetec.model.network

import app.point.PointDto
import app.point.toPoint
import courier.request.CheckInWithPhotoRequest
import courier.request.CheckInWithSignatureRequest
import courier.request.CheckLocationNearPointRequest
import courier.request.CommitPreCheckinCodeRequest
import courier.request.DispatchSmsCodeRequest
import courier.request.UploadBackPaymentPhotoRequest
import courier.request.UploadCodPaymentPhotoRequest
import io.reactivex.Completable
import io.reactivex.Single
import org.joda.time.DateTime
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.mibetec.base.model.templates.remote.TemplateDto
import ru.mibetec.model.appconfig.AppConfig
import ru.mibetec.model.checkin.local.CheckInResult
import ru.mibetec.model.courier.local.models.Courier
import ru.mibetec.model.order.local.DenyReasonCode
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.order.local.TapToGoSpec

/** The courier API calls the providers make. */
interface CourierApi {
    /**
     * Answers the order list; OrderListItemsProvider reads a null list as empty.
     */
    @GET("orders") fun getOrders(): Single<OrdersDto>
    @GET("orders/{id}") fun getOrder(@Path("id") orderId: String): Single<OrderDto>
    /**
     * Answers with no body, so the caller gets no updated order back.
     */
    @POST("orders/{id}/viewed") fun markViewed(@Path("id") orderId: String): Completable
    @POST("orders/{id}/accept-changes") fun acceptChanges(@Path("id") orderId: String): Single<OrderDto>
    /**
     * Answers the updated order together with the arrival status name; OrderProvider.arriveAtPoint
     * parses both.
     */
    @POST("points/arrive") fun arriveAtPoint(@Body body: ArrivalRequest): Single<ArrivalDto>

    @POST("checkin/simple") fun checkIn(@Body body: CheckLocationNearPointRequest): Single<CheckInResultDto>
    @POST("checkin/photo") fun checkInWithPhoto(@Body body: CheckInWithPhotoRequest): Single<CheckInResultDto>
    @POST("checkin/signature") fun checkInWithSignature(@Body body: CheckInWithSignatureRequest): Single<CheckInResultDto>
    /**
     * Check-in codes and pre-check-in codes use separate endpoints; each send answers only with
     * when a new code may be requested.
     */
    @POST("checkin/code/send") fun sendCheckInCode(@Body body: DispatchSmsCodeRequest): Single<CodeSentDto>
    @POST("checkin/code") fun checkInWithCode(@Body body: CommitPreCheckinCodeRequest): Single<CheckInResultDto>
    @POST("precheckin/code/send") fun sendPreCheckInCode(@Body body: DispatchSmsCodeRequest): Single<CodeSentDto>
    @POST("precheckin/code") fun preCheckInWithCode(@Body body: CommitPreCheckinCodeRequest): Single<CheckInResultDto>
    @POST("checkin/back-payment-photo") fun uploadBackPaymentPhoto(@Body body: UploadBackPaymentPhotoRequest): Single<CheckInResultDto>
    @POST("checkin/cod-photo") fun uploadCodPaymentPhoto(@Body body: UploadCodPaymentPhotoRequest): Single<CheckInResultDto>

    @GET("courier") fun getCourier(): Single<Courier>
    @GET("config") fun getConfig(): Single<AppConfig>
}

/** An order as the API sends it; the points are PointDto. */
class OrderDto(
    val orderId: String?,
    val status: String?,
    val points: List<PointDto>?,
    val isContract: Boolean?,
    val isViewed: Boolean?,
    val isEditable: Boolean?,
    val startDatetime: String?,
    val paymentMethod: String?,
    val instructions: List<String>?,
    val abandonDeadlineDatetime: String?,
    val tapToGo: TapToGoSpec?,
    val denyReason: String?,
    val denyReasonCode: String?,
) {
    /**
     * Fills every missing field with a default: the id becomes an empty string, an unmatched
     * status becomes AVAILABLE, an unmatched payment method becomes CASH and the three flags
     * become false. Names match case-insensitively, so status "active" gives Type.ACTIVE. Points
     * are sorted by sequence, so the first point is the route start. Date strings go through
     * DateTime.parse, which throws on a malformed value.
     */
    fun toOrder(): Order = Order(
        id = orderId.orEmpty(),
        type = Order.Type.values().firstOrNull { it.name.equals(status, ignoreCase = true) } ?: Order.Type.AVAILABLE,
        points = points.orEmpty().map { it.toPoint() }.sortedBy { it.sequence },
        isContractOrder = isContract ?: false,
        isViewedByCourier = isViewed ?: false,
        isEditable = isEditable ?: false,
        startDate = startDatetime?.let { DateTime.parse(it) },
        paymentMethod = Order.PaymentMethod.values().firstOrNull { it.name.equals(paymentMethod, ignoreCase = true) } ?: Order.PaymentMethod.CASH,
        instructions = instructions.orEmpty(),
        abandonState = Order.AbandonState(abandonDeadlineDatetime?.let { DateTime.parse(it) }),
        tapToGoSpec = tapToGo,
        denyReason = denyReason,
        denyReasonCode = DenyReasonCode.fromName(denyReasonCode),
    )
}

/**
 * OrderListItemsProvider reads a null orders field as an empty list.
 */
class OrdersDto(val orders: List<OrderDto>?)

/** The answer to a check-in or upload: the order as it is now and an optional message to show. */
class CheckInResultDto(val order: OrderDto?, val message: MessageDto?) {
    /**
     * Either part of the message may be null and stays null after conversion.
     */
    class MessageDto(val title: TemplateDto?, val text: TemplateDto?)

    /**
     * A missing order or message gives null in the result; titles and texts become templates
     * through toApiTemplate.
     */
    fun toResult() = CheckInResult(order?.toOrder(), message?.let { CheckInResult.Messages(it.title?.toApiTemplate(), it.text?.toApiTemplate()) })
}

/** The answer to a code request: when a new code may be asked for. */
class CodeSentDto(val resendAvailableDatetime: String?)

/**
 * Sent as order_id, point_id, latitude and longitude; the coordinates come from the device
 * location passed in at arrival.
 */
class ArrivalRequest(val orderId: String, val pointId: String, val latitude: Double, val longitude: Double)

/** The answer to an arrival: the order with the point's arrival time, and how the arrival fits the point's window. */
class ArrivalDto(val order: OrderDto, val arrivalStatus: String?)
