/*
 * Holds the statistics figures for one period length, each with its title, value and description.
 */
package ru.mibetec.model.courier.statistics.local

/** The courier's statistics over the last day, week or month. */
class CourierStatisticsPeriod(val length: Length, val items: List<CourierStatisticsItem>) {
    /**
     * Their lower-case names are the values sent as the period query.
     */
    enum class Length { DAY, WEEK, MONTH }
}

/** One figure of the statistics, with what it counts. */
class CourierStatisticsItem(val id: String = "", val title: String = "", val value: String = "", val description: String = "")
