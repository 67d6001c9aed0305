package ru.mibetec.base.model.network.error

import apierror.ApiError

/**
 * A failed courier API call, carrying the error codes of its error body.
 */
open class ApiException(val error: ApiError) : RuntimeException("API error ${error.code} ${error.errorCodes}")
