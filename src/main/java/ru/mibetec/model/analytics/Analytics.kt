/*
 * Sends events to Firebase, Facebook, PostHog and Adjust. track reads the event's annotated fields
 * by reflection into a map, then hands that map to each system the event lists, as a Bundle or as
 * string parameters depending on the SDK. SINGLE events are remembered by name in memory for the
 * life of the process.
 */
package ru.mibetec.model.analytics

import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.posthog.PostHog
import ru.mibetec.model.analytics.events.Event
import ru.mibetec.model.analytics.systems.AnalyticsSystemType

object Analytics {
    private val sentSingle = HashSet<String>()

    /** Sends [event] to each of its systems under its name there, with its `@AnalyticsParam` values; a SINGLE event only the first time. */
    @JvmStatic
    fun track(event: Event) {
        // add returns false when the name is already in the set, so every send of a SINGLE event
        // after the first is dropped; the lock covers calls from any thread.
        if (event.behaviour == Event.Behavior.SINGLE && !synchronized(sentSingle) { sentSingle.add(event.name) }) return
        val params = params(event)
        for (system in event.systems) {
            val name = event.nameFor(system)
            when (system) {
                AnalyticsSystemType.FIREBASE -> FirebaseAnalytics.logEvent(name, bundle(params))
                AnalyticsSystemType.FACEBOOK -> AppEventsLogger.logEvent(name, bundle(params))
                AnalyticsSystemType.POSTHOG -> PostHog.capture(name, params)
                AnalyticsSystemType.ADJUST -> Adjust.trackEvent(AdjustEvent(name).apply {
                    // Adjust takes only string values, so true becomes "true" and 42 becomes "42".
                    params.forEach { (key, value) -> addCallbackParameter(key, value.toString()) }
                })
            }
        }
    }

    /** Non-null parameter values: numbers, booleans and strings as they are, enums by lower-case name, anything else by toString. */
    private fun params(event: Event): Map<String, Any> =
        generateSequence<Class<*>>(event.javaClass) { it.superclass }
            .flatMap { it.declaredFields.asSequence() }
            .mapNotNull { field ->
                val key = field.getAnnotation(AnalyticsParam::class.java)?.value ?: return@mapNotNull null
                // Fields are private, so access is opened before get. Fields are walked from the
                // event's class up to Object, so on a repeated key toMap keeps the superclass
                // value.
                field.isAccessible = true
                when (val value = field.get(event)) {
                    // A null value, such as a missing template code, leaves the key out for every
                    // system.
                    null -> null
                    is Number, is Boolean, is String -> key to value
                    is Enum<*> -> key to value.name.lowercase()
                    else -> key to value.toString()
                }
            }
            .toMap()

    private fun bundle(params: Map<String, Any>) = Bundle().apply {
        params.forEach { (key, value) ->
            when (value) {
                is Int, is Long, is Short, is Byte -> putLong(key, (value as Number).toLong())
                is Number -> putDouble(key, value.toDouble())
                else -> putString(key, value.toString())
            }
        }
    }
}
