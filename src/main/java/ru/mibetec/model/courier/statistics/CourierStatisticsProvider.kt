/*
 * Asks the statistics endpoint for one period and wraps the returned items with that period
 * length.
 */
package ru.mibetec.model.courier.statistics

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import ru.mibetec.model.courier.statistics.local.CourierStatisticsItem
import ru.mibetec.model.courier.statistics.local.CourierStatisticsPeriod
import ru.mibetec.model.network.ApiClient

/** Loads the courier's statistics for a period length. */
class CourierStatisticsProvider(client: ApiClient) {
    interface Api {
        @GET("courier/statistics") fun getStatistics(@Query("period") period: String): Single<ItemsDto>
    }

    class ItemsDto(val items: List<CourierStatisticsItem>?)

    private val api by lazy { client.create(Api::class.java) }

    /**
     * Sends the length lower-cased, e.g. WEEK as period=week; a null items list becomes an empty
     * one.
     */
    fun getStatistics(length: CourierStatisticsPeriod.Length): Single<CourierStatisticsPeriod> =
        api.getStatistics(length.name.lowercase()).map { CourierStatisticsPeriod(length, it.items.orEmpty()) }
}
