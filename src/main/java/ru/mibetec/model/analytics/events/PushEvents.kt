/*
 * Holds the Serializable push analytics data that intents carry between screens.
 */
package ru.mibetec.model.analytics.events

import java.io.Serializable

object PushEvents {
    /** The analytics part of a push, passed on in intents. */
    data class PushAnalyticsData(val type: String?, val analyticsId: String, val templateCode: String?) : Serializable
}
