/*
 * Describes, for Gson, the JSON shape of one point: address and coordinates, courier time windows,
 * waiting and lateness amounts, verification and check-in flags, packages, photo hints, a route
 * line and navigation text for the UI. The code holds no logic and no mutable state, since every
 * property is a val. Gson reads each key named in a SerializedName annotation into the matching
 * property and recurses into the nested classes for arrays and objects. Renaming a Kotlin property
 * is harmless, but editing an annotation string changes which JSON key is read.
 */
package app.point

import com.google.gson.annotations.SerializedName
import ru.mibetec.base.model.templates.remote.TemplateDto

/**
 * Every property is nullable and has no default value, so a key missing from the JSON, or sent as
 * null, leaves the property null. Callers must handle null separately from an empty list or false.
 * Money values such as takingAmount, buyoutAmount and the fee amounts are kept as the raw JSON
 * strings, and datetimes stay strings too, so any parsing happens wherever they are read.
 * isClientOrderIdVerificationRequired is filled from the key
 * is_packages_delivered_client_id_verification_required, not from a key with a matching name.
 */
data class PointDto(
    @SerializedName("point_id") val id: Long?,
    @SerializedName("address") val address: String?,
    @SerializedName("courier_start_datetime") val courierStartDatetime: String?,
    @SerializedName("courier_finish_datetime") val courierFinishDatetime: String?,
    @SerializedName("is_time_start_hidden") val isTimeStartHidden: Boolean?,
    @SerializedName("latitude") val latitude: Double?,
    @SerializedName("longitude") val longitude: Double?,
    @SerializedName("meeting_type") val meetingType: String?,
    @SerializedName("is_contactless_delivery") val isContactlessDelivery: Boolean?,
    @SerializedName("sequence") val sequence: Int?,
    @SerializedName("client_order_id") val clientOrderId: String?,
    @SerializedName("is_packages_delivered_client_id_verification_required") val isClientOrderIdVerificationRequired: Boolean?,
    @SerializedName("contact_persone") val contactPersone: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("masked_phone") val maskedPhone: String?,
    @SerializedName("substitute_radius_meters") val substituteRadiusMeters: Int?,
    @SerializedName("finished") val finished: Boolean?,
    @SerializedName("is_client") val isClient: Boolean?,
    @SerializedName("is_execution_started") val isExecutionStarted: Boolean?,
    @SerializedName("visited_datetime") val visitedDatetime: String?,
    @SerializedName("note") val note: String?,
    @SerializedName("taking_amount") val takingAmount: String?,
    @SerializedName("buyout_amount") val buyoutAmount: String?,
    @SerializedName("lateness_minutes") val latenessMinutes: Int?,
    @SerializedName("lateness_penalty_amount") val latenessPenaltyAmount: String?,
    @SerializedName("weight") val weight: Int?,
    @SerializedName("courier_duration_seconds") val courierDurationSeconds: Int?,
    @SerializedName("is_cod_cash_voucher_required") val isCodCashVoucherRequired: Boolean?,
    @SerializedName("cod_payment_types") val codPaymentTypes: List<String>?,
    @SerializedName("is_pack_id_verification_required") val isPackIdVerificationRequired: Boolean?,
    @SerializedName("worksheet_required") val worksheetRequired: Boolean?,
    @SerializedName("recipient_document_required") val recipientDocumentRequired: Boolean?,
    @SerializedName("checkin_methods") val checkInMethods: List<String>?,
    @SerializedName("bin_location") val binLocation: String?,
    @SerializedName("should_scan_big_basket_qr") val shouldScanBigBasketQr: Boolean?,
    @SerializedName("floor_number") val floorNumber: String?,
    @SerializedName("apartment_number") val apartmentNumber: String?,
    @SerializedName("is_order_payment_here") val isOrderPaymentHere: Boolean?,
    @SerializedName("packages") val packages: List<PackageDto>?,
    @SerializedName("arrival_datetime") val arrivalDatetime: String?,
    @SerializedName("start_free_waiting_datetime") val startFreeWaitingDatetime: String?,
    @SerializedName("start_paid_waiting_datetime") val startPaidWaitingDatetime: String?,
    @SerializedName("wait_compensation_fee_amount") val waitCompensationFeeAmount: String?,
    @SerializedName("wait_compensation_fee_amount_pnt") val waitCompensationFeeAmountPnt: String?,
    @SerializedName("invisible_mile_hints") val invisibleMileHints: List<InvisibleMileHintDto>?,
    @SerializedName("is_start_point_execution_allowed") val isStartPointExecutionAllowed: Boolean?,
    @SerializedName("entrance_number") val entranceNumber: String?,
    @SerializedName("intercom_code") val intercomCode: String?,
    @SerializedName("loyalty_card_number") val loyaltyCardNumber: String?,
    @SerializedName("loyalty_card_image_url") val loyaltyCardImageUrl: String?,
    @SerializedName("invisible_mile_navigation_instructions") val invisibleMileNavigationInstructions: String?,
    @SerializedName("start_execution_timer_start_datetime") val startExecutionTimerStartDatetime: String?,
    @SerializedName("start_execution_timer_finish_datetime") val startExecutionTimerFinishDatetime: String?,
    @SerializedName("start_execution_penalty_fee_amount") val startExecutionPenaltyFeeAmount: String?,
    @SerializedName("is_courier_datetime_window_shown") val isCourierDatetimeWindowShown: Boolean?,
    @SerializedName("editable_fields") val editableFields: List<String>?,
    @SerializedName("is_delete_allowed") val isDeleteAllowed: Boolean?,
    @SerializedName("route_polyline") val routePolyline: List<GeoPointDto>?,
    @SerializedName("ui_components") val uiComponents: UiComponents?,
    @SerializedName("is_precheckin_by_code_available") val isPreCheckInByCodeAvailable: Boolean?,
    @SerializedName("should_show_arrival_button") val shouldShowArrivalButton: Boolean?
) {

    // One entry of invisible_mile_hints, pairing a hint id with its photo URL. Either part may be
    // null independently, so code that shows the photo must check the URL itself.
    data class InvisibleMileHintDto(
        @SerializedName("invisible_mile_hint_id") val invisibleMileHintId: Int?,
        // ссылка на загрузку фотки
        @SerializedName("invisible_mile_hint_photo_url") val invisibleMileHintPhotoUrl: String?
    )

    // One vertex of route_polyline. Gson builds the list in the order of the JSON array, so list
    // order is the order of the points along the line. Either coordinate may be null on its own.
    data class GeoPointDto(
        @SerializedName("latitude") val latitude: Double?,
        @SerializedName("longitude") val longitude: Double?
    )

    // One entry of packages. itemsCount is an Int, while itemPaymentAmount stays a string, the
    // same as the other amounts on PointDto.
    data class PackageDto(
        @SerializedName("ware_code") val wareCode: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("items_count") val itemsCount: Int?,
        @SerializedName("item_payment_amount") val itemPaymentAmount: String?
    )

    // Wrapper for the ui_components object. When point_navigation is absent, the wrapper can exist
    // while pointNavigation is still null.
    data class UiComponents(
        @SerializedName("point_navigation") val pointNavigation: PointNavigationDto?
    ) {
        /**
         * Text and styling for point navigation, copied as is from the JSON.
         * primaryTextBackgroundColor stays an unparsed string. secondaryText is read into a
         * TemplateDto object, not a plain string, so its JSON must have that object's shape.
         */
        data class PointNavigationDto(
            @SerializedName("icon_name") val iconName: String?,
            @SerializedName("primary_text") val primaryText: String?,
            @SerializedName("primary_text_background_color") val primaryTextBackgroundColor: String?,
            @SerializedName("secondary_text") val secondaryText: TemplateDto?,
            @SerializedName("address") val address: String?
        )
    }
}
