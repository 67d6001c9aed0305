/*
 * now() returns the current Joda time, and a subclass can override it to return a fixed time.
 */
package time

import org.joda.time.DateTime

/** The app's clock; tests may register a subclass. */
open class Clock {
    open fun now(): DateTime = DateTime.now()

    companion object {
        @JvmField val INSTANCE = Clock()
    }
}
