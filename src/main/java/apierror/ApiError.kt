/*
 * Holds one failed call's error codes. codes, errors and isNetworkError are recomputed from
 * errorCodes on each read, so they always agree with it.
 */
package apierror

import ru.mibetec.base.model.network.error.ApiErrorCode

/**
 * The codes of one failed API call: `code` is the main one, `errorCodes` all of them; `parameterErrors` holds the
 * server's messages by parameter. `codes` and `errors` are the names some callers read the list under.
 */
class ApiError(
    val errorCodes: List<ApiErrorCode>,
    val code: ApiErrorCode? = errorCodes.firstOrNull(),
    val parameterErrors: Map<String, Any?> = emptyMap(),
) {
    val codes: List<ApiErrorCode> get() = errorCodes
    val errors: List<ApiErrorCode> get() = errorCodes
    val isNetworkError: Boolean get() = ApiErrorCode.NETWORK_ERROR in errorCodes

    /**
     * Sets both the list and code to the one code given, as ApiErrors does for network and unknown
     * failures.
     */
    constructor(code: ApiErrorCode) : this(listOf(code), code)
}
