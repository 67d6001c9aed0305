/*
 * Fetches the config from CourierApi and keeps the latest one.
 */
package ru.mibetec.model.appconfig

import io.reactivex.Completable
import ru.mibetec.model.network.ApiClient
import ru.mibetec.model.network.CourierApi

/** The app config: [config] is the one last loaded by [refresh], the defaults before that. */
class AppConfigProvider(client: ApiClient) {
    private val api by lazy { client.create(CourierApi::class.java) }

    @Volatile
    var config = AppConfig()
        private set

    /**
     * The config is swapped only on success, so a failed refresh keeps the last one; Volatile lets
     * other threads see the swap.
     */
    fun refresh(): Completable = api.getConfig().doOnSuccess { config = it }.ignoreElement()
}
