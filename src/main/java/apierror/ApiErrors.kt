/*
 * Turns any Throwable from an API call into an ApiError, so callers handle a single type.
 */
package apierror

import java.io.IOException
import ru.mibetec.base.model.network.error.ApiErrorCode
import ru.mibetec.base.model.network.error.ApiException

/**
 * Subclasses match too: any IOException subtype becomes NETWORK_ERROR, so isNetworkError is true
 * for it.
 */
object ApiErrors {
    /** The API error of a failure: its own for an ApiException, NETWORK_ERROR for an IOException, else UNKNOWN_ERROR. */
    @JvmStatic
    fun from(error: Throwable): ApiError = when (error) {
        is ApiException -> error.error
        is IOException -> ApiError(ApiErrorCode.NETWORK_ERROR)
        else -> ApiError(ApiErrorCode.UNKNOWN_ERROR)
    }
}
