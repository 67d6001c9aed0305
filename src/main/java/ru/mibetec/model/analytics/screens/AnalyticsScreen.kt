/*
 * The three typealiases name the same enum, so a value reached through any of them compares equal
 * to the others.
 */
package ru.mibetec.model.analytics.screens

/** The screens named to analytics. Screen, Screens and AnalyticsScreens are the other names the code uses for it. */
enum class AnalyticsScreen { BIG_BASKET_OPEN_BOX, REGISTRATION_FLOW, COURIER_STATISTICS }

typealias Screen = AnalyticsScreen
typealias Screens = AnalyticsScreen
typealias AnalyticsScreens = AnalyticsScreen
