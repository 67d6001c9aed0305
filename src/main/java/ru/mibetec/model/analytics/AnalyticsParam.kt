package ru.mibetec.model.analytics

/**
 * Marks an event property as a parameter sent under [value]. Targeting only FIELD puts both `@AnalyticsParam`
 * and `@field:AnalyticsParam` on the backing field, where Analytics reads it.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class AnalyticsParam(val value: String)
