/*
 * Wraps the ApiError of a failed tracked check-in so callers can read its code.
 */
package ru.mibetec.model.checkin.local

import apierror.ApiError
import ru.mibetec.base.model.network.error.ApiErrorCode
import ru.mibetec.base.model.network.error.ApiException

/** A check-in the server refused or could not get; [canBeResent] is false, as nothing keeps it for a later send. */
class OfflineRequestException(error: ApiError, val canBeResent: Boolean = false) : ApiException(error) {
    /**
     * Falls back to UNKNOWN_ERROR when the error has no code.
     */
    val apiErrorCode: ApiErrorCode get() = error.code ?: ApiErrorCode.UNKNOWN_ERROR
}
