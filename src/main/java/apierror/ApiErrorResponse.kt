/*
 * Parses the server's error body and converts it into the app's ApiError.
 */
package apierror

import com.google.gson.annotations.SerializedName
import ru.mibetec.base.model.network.error.ApiErrorCode

/**
 * The courier API's error body, e.g. {"code":"INVALID_PARAMETERS","errors":["INVALID_PARAMETERS"],"parameter_errors":{"code":["invalid"]}}.
 * Every field has a default, so Gson uses the no-arg constructor and a missing key keeps its default.
 */
class ApiErrorResponse(
    @SerializedName("code") val code: ApiErrorCode? = null,
    @SerializedName("errors") val errorCodes: List<ApiErrorCode> = emptyList(),
    @SerializedName("parameter_errors") val parameterErrors: Map<String, Any?> = emptyMap(),
) {
    /**
     * An explicit code wins; without one, the first entry of errors is used. For example, no code
     * with errors [INVALID_PARAMETERS] gives INVALID_PARAMETERS, and when both are absent code is
     * null.
     */
    fun toApiError(): ApiError = ApiError(errorCodes, code ?: errorCodes.firstOrNull(), parameterErrors)
}
