/*
 * Lists the analytics services Analytics.track sends to, with one branch for each.
 */
package ru.mibetec.model.analytics.systems

enum class AnalyticsSystemType { FIREBASE, POSTHOG, FACEBOOK, ADJUST }
