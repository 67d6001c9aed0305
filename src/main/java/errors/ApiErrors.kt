/*
 * Turns any throwable into the app's API error model.
 */
package errors

import apierror.ApiError
import apierror.ApiErrors

fun Throwable.toApiError(): ApiError = ApiErrors.from(this)
