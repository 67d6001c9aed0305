/*
 * The possible outcomes of marking arrival at the start point, one singleton for each.
 */
package re

sealed class SetArrivedAtStartPointResult {
    object Success : SetArrivedAtStartPointResult()
    object Declined : SetArrivedAtStartPointResult()
    object Unavailable : SetArrivedAtStartPointResult()
    object Blocked : SetArrivedAtStartPointResult()
    object Failure : SetArrivedAtStartPointResult()
}
