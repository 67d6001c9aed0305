/*
 * Base of every analytics event: it holds the event's name, its per-system names, its send
 * behaviour and its target systems. Events go to Firebase alone unless a subclass lists other
 * systems.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.systems.AnalyticsSystemType

/**
 * An analytics event: sent to each of [systems] under its name there ([systemsNames], else [name]),
 * with the values of its `@AnalyticsParam` properties. A SINGLE event is sent once per app run.
 */
abstract class Event(
    val name: String,
    val systemsNames: Map<AnalyticsSystemType, String> = emptyMap(),
    val behaviour: Behavior = Behavior.DEFAULT,
    val systems: List<AnalyticsSystemType> = listOf(AnalyticsSystemType.FIREBASE),
) {
    /**
     * E.g. with systemsNames {POSTHOG to "x"}, POSTHOG gets "x" and FIREBASE gets name.
     */
    fun nameFor(system: AnalyticsSystemType): String = systemsNames[system] ?: name

    /**
     * DEFAULT sends on every track call; SINGLE sends only on the first call per name in a
     * process.
     */
    enum class Behavior { DEFAULT, SINGLE }
}
