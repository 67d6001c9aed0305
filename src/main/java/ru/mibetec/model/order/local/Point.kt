/*
 * Holds one stop of an order, with its address, contact, money amounts, check-in rules and timing
 * data, and exposes it as a serializable, locatable item. The waiting-time methods work from three
 * timestamps: arrival starts free waiting, startPaidWaitingDateTime ends it and starts paid
 * waiting, and visitedDateTime can stop the free count early. pointState turns the finished flag,
 * the arrival time and the execution flag into one stage. The nested enums map text names to
 * constants without regard to case and give null for unknown names.
 */
package ru.mibetec.model.order.local

import android.graphics.Color
import java.io.Serializable
import java.math.BigDecimal
import org.joda.time.DateTime
import org.joda.time.Minutes
import org.joda.time.Seconds
import ru.mibetec.base.logging.Log
import ru.mibetec.base.model.location.GeoPoint
import ru.mibetec.base.model.phone.PhoneNumber
import ru.mibetec.base.model.templates.local.ApiTemplate
import ru.mibetec.base.model.templates.local.DetailIcon
import ru.mibetec.base.utils.LocatableItem

/**
 * isFinished, isExecutionStarted and route are the only mutable properties. The first two feed
 * pointState, and route backs the polyline accessors.
 */
data class Point(
    val id: String,
    val address: String,
    val clientOrderId: String?,
    val isClientOrderIdVerificationRequired: Boolean,
    val person: String?,
    val phone: PhoneNumber?,
    override val lat: Double,
    override val lon: Double,
    var isFinished: Boolean,
    val isClient: Boolean,
    val note: String?,
    val courierStartDateTime: DateTime?,
    val courierFinishDateTime: DateTime?,
    val takingAmount: BigDecimal,
    val buyoutAmount: BigDecimal,
    val weight: Int,
    var isExecutionStarted: Boolean,
    val isEmptyTimeStart: Boolean,
    val isWorksheetRequired: Boolean,
    val isRecipientDocumentRequired: Boolean,
    val sequence: Int,
    val checkInMethods: List<CheckInMethod>,
    val binLocation: String?,
    val shouldScanBigBasketQr: Boolean?,
    val isOrderPaymentHere: Boolean,
    val isPackIdVerificationRequired: Boolean,
    val floorNumber: String?,
    val apartmentNumber: String?,
    val packages: List<Package>,
    val arrivalDateTime: DateTime?,
    val startFreeWaitingDate: DateTime?,
    val startPaidWaitingDateTime: DateTime?,
    val visitedDateTime: DateTime?,
    val waitCompensationAmountMoney: BigDecimal,
    val waitCompensationAmountPoints: BigDecimal,
    val invisibleMileHints: List<InvisibleMileHint>,
    val isStartPointExecutionAllowed: Boolean,
    val entranceNumber: String?,
    val intercomCode: String?,
    val loyaltyCardNumber: String?,
    val loyaltyCardImageUrl: String?,
    val isCodCashVoucherRequired: Boolean,
    val latenessMinutes: Int,
    val latenessPenaltyAmount: BigDecimal,
    val invisibleMileNavigationInstructions: String?,
    val courierDurationSeconds: Int?,
    val departTimerStart: DateTime?,
    val departTimerEnd: DateTime?,
    val departPenaltyFeeAmount: BigDecimal?,
    val isDateTimeWindowVisible: Boolean,
    val meetingType: Order.MeetingType,
    val codPaymentTypes: List<CodPaymentType>,
    val editableFields: List<Field>,
    val isDeleteAllowed: Boolean,
    var route: List<GeoPoint>?,
    val pointNavigation: PointNavigation?,
    val isContactlessDelivery: Boolean,
    val substituteRadiusMeters: Int,
    val isPreCheckInAvailable: Boolean,
    val shouldShowArrivalButton: Boolean?
) : Serializable, LocatableItem {

    fun getFreeWaitingMinutesTotal(): Int {
        if (arrivalDateTime == null || startPaidWaitingDateTime == null) {
            return 0
        }
        // Minutes.minutesBetween drops partial minutes, so arrival 10:00:00 and paid start
        // 10:14:50 give 14. A paid start before arrival gives a negative value.
        return Minutes.minutesBetween(arrivalDateTime, startPaidWaitingDateTime).minutes
    }

    /**
     * Returns currently elapsed free waiting time (cannot be larger than the free waiting time allowed)
     */
    fun getFreeWaitingSecondsElapsedFromArrival(now: DateTime): Int {
        if (arrivalDateTime == null || startPaidWaitingDateTime == null) {
            return 0
        }
        // A visit before paid waiting freezes the count at the visit, whatever now is. For
        // example, arrival 10:00, paid start 10:15 and visit 10:05 give 300.
        visitedDateTime?.let { visited ->
            if (visited.isBefore(startPaidWaitingDateTime)) {
                return Seconds.secondsBetween(arrivalDateTime, visited).seconds
            }
        }
        // Without an early visit, time runs until now but is capped at the paid start. With
        // arrival 10:00 and paid start 10:15, now 10:20 gives 900.
        return if (now.isBefore(startPaidWaitingDateTime)) {
            Seconds.secondsBetween(arrivalDateTime, now).seconds
        } else {
            Seconds.secondsBetween(arrivalDateTime, startPaidWaitingDateTime).seconds
        }
    }

    /**
     * Returns currently elapsed paid waiting time
     */
    fun getPaidWaitingSeconds(now: DateTime?): Int {
        if (startPaidWaitingDateTime == null) {
            return 0
        }
        // A null now falls back to the device clock. A now before the paid start gives a negative
        // count, so paid start 10:15 and now 10:10 give -300.
        return Seconds.secondsBetween(startPaidWaitingDateTime, now ?: DateTime.now()).seconds
    }

    fun isEditable(): Boolean =
        editableFields.isNotEmpty()

    // The checks run in priority order, so a point that is both arrived and finished reports
    // FINISHED. Execution started without an arrival time reports DEPARTURED.
    val pointState: State
        get() = when {
            isFinished -> State.FINISHED
            arrivalDateTime != null -> State.ARRIVED
            isExecutionStarted -> State.DEPARTURED
            else -> State.NOT_STARTED
        }

    // Both time bounds must be editable; having only one of them gives false.
    fun isTimeEditable(): Boolean =
        editableFields.contains(Field.COURIER_START_DATETIME) &&
            editableFields.contains(Field.COURIER_FINISH_DATETIME)

    fun isNameEditable(): Boolean =
        editableFields.contains(Field.ADDRESS)

    override val uniqueId: String
        get() = id

    // A null route yields a fresh empty list each call and leaves the stored value null.
    fun getPolylineRoute(): List<GeoPoint> =
        route ?: ArrayList()

    fun setPolylineRoute(route: List<GeoPoint>) {
        this.route = route
    }

    fun hasInvisibleMileHints(): Boolean =
        invisibleMileHints.isNotEmpty()

    // Only a non-blank bin location counts, so an empty or whitespace-only value gives false.
    fun isBigBasketCheckin(): Boolean =
        !binLocation.isNullOrBlank()

    class PointNavigation(
        val icon: DetailIcon?,
        val text: String,
        val colorHex: String?,
        val description: ApiTemplate?,
        val address: String?
    ) : Serializable {

        // colorHex is stored without the leading '#'. Color.parseColor throws
        // IllegalArgumentException if the text is not a colour it accepts.
        val color: Int?
            get() = colorHex?.let { Color.parseColor("#$it") }

        companion object
    }

    enum class State {
        NOT_STARTED, DEPARTURED, ARRIVED, FINISHED
    }

    enum class CheckInMethod {
        SIGNATURE,
        PHOTO,
        SIMPLE,
        CODE,
        PRE_CHECKIN_CODE,
        DELIVERY_FAILED,
        DELAYED,
        CLIENT_CODE
        ;

        companion object {
            /**
             * Matches the constant name ignoring case, so "photo" gives PHOTO. A null or unknown
             * name is logged and gives null.
             */
            fun fromName(name: String?): CheckInMethod? {
                for (checkMethod in CheckInMethod.values()) {
                    if (checkMethod.name.equals(name, ignoreCase = true)) return checkMethod
                }
                Log.d("Checking method with such name: $name does not exist")
                return null
            }
        }
    }

    enum class Field {
        COURIER_START_DATETIME,
        COURIER_FINISH_DATETIME,
        ADDRESS;

        companion object {

            /**
             * Compares against toString(), which these constants leave as their names. Unknown
             * names give null without logging.
             */
            fun fromName(name: String?): Field? {
                for (field in values()) {
                    if (field.toString().equals(name, ignoreCase = true)) return field
                }
                return null
            }
        }
    }

    enum class TrainStationType {
        SUBWAY, RAILWAY, OVERGROUND;

        companion object {
            /**
             * Matching ignores case, and a null or unknown name gives null.
             */
            fun fromName(name: String?): TrainStationType? {
                for (stationType in values()) {
                    if (stationType.name.equals(name, ignoreCase = true)) return stationType
                }
                return null
            }
        }
    }
}
