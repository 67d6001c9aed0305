/*
 * Turns the point the courier API returns into the local Point and its nested parts. Dates go
 * through toDateTime and stay null when absent. The phone takes the direct number first and uses
 * the masked one only when that is null. A missing latitude or longitude becomes 0.0, so such a
 * point sits at 0,0. The route stays null when the DTO has none, and a route point lacking either
 * coordinate is skipped: a three-point polyline with one null longitude yields two GeoPoints.
 * Package prices and the depart penalty stay null when missing or unparsable, unlike amounts
 * passed through toAmount.
 */
package app.point

import java.math.BigDecimal
import org.joda.time.DateTime
import ru.mibetec.base.model.location.GeoPoint
import ru.mibetec.base.model.phone.PhoneNumber
import ru.mibetec.base.model.templates.local.DetailIcon
import ru.mibetec.model.order.local.CodPaymentType
import ru.mibetec.model.order.local.InvisibleMileHint
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.order.local.Package
import ru.mibetec.model.order.local.Point

/** Maps a point as the API sends it; a missing flag is false, a missing amount zero, unknown method/field names are dropped. */
fun PointDto.toPoint(): Point = Point(
    id = id?.toString().orEmpty(),
    address = address.orEmpty(),
    clientOrderId = clientOrderId,
    isClientOrderIdVerificationRequired = isClientOrderIdVerificationRequired ?: false,
    person = contactPersone,
    phone = phone?.let { PhoneNumber.Direct(it) } ?: maskedPhone?.let { PhoneNumber.Masked(it) },
    lat = latitude ?: 0.0,
    lon = longitude ?: 0.0,
    isFinished = finished ?: false,
    isClient = isClient ?: false,
    note = note,
    courierStartDateTime = courierStartDatetime.toDateTime(),
    courierFinishDateTime = courierFinishDatetime.toDateTime(),
    takingAmount = takingAmount.toAmount(),
    buyoutAmount = buyoutAmount.toAmount(),
    weight = weight ?: 0,
    isExecutionStarted = isExecutionStarted ?: false,
    isEmptyTimeStart = isTimeStartHidden ?: false,
    isWorksheetRequired = worksheetRequired ?: false,
    isRecipientDocumentRequired = recipientDocumentRequired ?: false,
    sequence = sequence ?: 0,
    checkInMethods = checkInMethods.orEmpty().mapNotNull { Point.CheckInMethod.fromName(it) },
    binLocation = binLocation,
    shouldScanBigBasketQr = shouldScanBigBasketQr,
    isOrderPaymentHere = isOrderPaymentHere ?: false,
    isPackIdVerificationRequired = isPackIdVerificationRequired ?: false,
    floorNumber = floorNumber,
    apartmentNumber = apartmentNumber,
    packages = packages.orEmpty().map { Package(it.wareCode, it.description, it.itemsCount ?: 0, it.itemPaymentAmount?.toBigDecimalOrNull()) },
    arrivalDateTime = arrivalDatetime.toDateTime(),
    startFreeWaitingDate = startFreeWaitingDatetime.toDateTime(),
    startPaidWaitingDateTime = startPaidWaitingDatetime.toDateTime(),
    visitedDateTime = visitedDatetime.toDateTime(),
    waitCompensationAmountMoney = waitCompensationFeeAmount.toAmount(),
    waitCompensationAmountPoints = waitCompensationFeeAmountPnt.toAmount(),
    invisibleMileHints = invisibleMileHints.orEmpty().map { InvisibleMileHint(it.invisibleMileHintId, it.invisibleMileHintPhotoUrl) },
    isStartPointExecutionAllowed = isStartPointExecutionAllowed ?: false,
    entranceNumber = entranceNumber,
    intercomCode = intercomCode,
    loyaltyCardNumber = loyaltyCardNumber,
    loyaltyCardImageUrl = loyaltyCardImageUrl,
    isCodCashVoucherRequired = isCodCashVoucherRequired ?: false,
    latenessMinutes = latenessMinutes ?: 0,
    latenessPenaltyAmount = latenessPenaltyAmount.toAmount(),
    invisibleMileNavigationInstructions = invisibleMileNavigationInstructions,
    courierDurationSeconds = courierDurationSeconds,
    departTimerStart = startExecutionTimerStartDatetime.toDateTime(),
    departTimerEnd = startExecutionTimerFinishDatetime.toDateTime(),
    departPenaltyFeeAmount = startExecutionPenaltyFeeAmount?.toBigDecimalOrNull(),
    isDateTimeWindowVisible = isCourierDatetimeWindowShown ?: false,
    meetingType = Order.MeetingType.fromName(meetingType),
    codPaymentTypes = codPaymentTypes.orEmpty().mapNotNull { CodPaymentType.fromName(it) },
    editableFields = editableFields.orEmpty().mapNotNull { Point.Field.fromName(it) },
    isDeleteAllowed = isDeleteAllowed ?: false,
    route = routePolyline?.mapNotNull { p -> p.latitude?.let { lat -> p.longitude?.let { GeoPoint(lat, it) } } },
    pointNavigation = uiComponents?.pointNavigation?.let { Point.PointNavigation.from(it) },
    isContactlessDelivery = isContactlessDelivery ?: false,
    substituteRadiusMeters = substituteRadiusMeters ?: 0,
    isPreCheckInAvailable = isPreCheckInByCodeAvailable ?: false,
    shouldShowArrivalButton = shouldShowArrivalButton,
)

/**
 * Builds a point's navigation block. A missing icon name gives no icon, and a missing primary text
 * becomes an empty string. The secondary text becomes a template only when present, while colour
 * and address pass through unchanged.
 */
fun Point.PointNavigation.Companion.from(dto: PointDto.UiComponents.PointNavigationDto) = Point.PointNavigation(
    icon = dto.iconName?.let { DetailIcon(it) },
    text = dto.primaryText.orEmpty(),
    colorHex = dto.primaryTextBackgroundColor,
    description = dto.secondaryText?.toApiTemplate(),
    address = dto.address,
)

/**
 * DateTime.parse reads ISO-8601 text and throws IllegalArgumentException on anything else, so one
 * malformed date string fails the whole toPoint call; null maps to null.
 */
private fun String?.toDateTime(): DateTime? = this?.let { DateTime.parse(it) }

/**
 * Null and unparsable text both give zero. For example, "12.50" becomes 12.50 with its scale of 2
 * kept, and "abc" becomes 0.
 */
private fun String?.toAmount(): BigDecimal = this?.toBigDecimalOrNull() ?: BigDecimal.ZERO
