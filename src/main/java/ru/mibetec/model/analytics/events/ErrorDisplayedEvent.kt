/*
 * Analytics event for a registration error shown to the user. It reports the error kinds as one
 * comma-joined string and whether a VPN was in use. It passes a separate PostHog event name and
 * lists Firebase and PostHog as its systems.
 */
package ru.mibetec.model.analytics.events

import apierror.ApiErrorResponse
import ru.mibetec.base.model.network.error.ApiErrorCode
import ru.mibetec.base.utils.toSnakeCase
import ru.mibetec.model.analytics.AnalyticsParam
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

data class ErrorDisplayedEvent(
    @AnalyticsParam("error_type")
    val errorType: String,
    @AnalyticsParam("is_vpn_used")
    val isVpnUsed: Boolean,
) : Event(
    "registration_error_displayed",
    mapOf(AnalyticsSystemType.POSTHOG to "courier_registrationFormError_shown"),
    systems = listOf(
        AnalyticsSystemType.FIREBASE,
        AnalyticsSystemType.POSTHOG,
    ),
) {
    /**
     * Sorting before joining makes the string independent of input order: ["phone","email"] gives
     * "email,phone", and an empty list gives an empty string.
     */
    constructor(params: List<String>, isVpnUsed: Boolean) : this(params.sorted().joinToString(","), isVpnUsed)
    constructor(apiError: ApiErrorResponse, isVpnUsed: Boolean) : this(
        if (apiError.code == ApiErrorCode.INVALID_PARAMETERS) {
            // Invalid-parameter errors report the names of the failing parameters.
            apiError.parameterErrors.keys.sorted().joinToString(",")
        } else {
            // Any other error reports its error code names in snake case.
            apiError.errorCodes.map { it.name.toSnakeCase() }.sorted().joinToString(",")
        },
        isVpnUsed
    )

    /**
     * Only the two reported fields appear in the text.
     */
    override fun toString(): String = "ErrorDisplayed(errorType=$errorType, isVpnUsed=$isVpnUsed)"
}
