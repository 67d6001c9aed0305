/*
 * Single-method callbacks that work as Kotlin lambdas and from Java.
 */
package functions

fun interface Callback {
    fun invoke()
}

fun interface Callback2<A, B, R> {
    fun invoke(a: A, b: B): R
}
