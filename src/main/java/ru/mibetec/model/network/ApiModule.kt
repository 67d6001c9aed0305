/*
 * Provides OrderApi and OrderProviderExt from the given ApiClient; each call makes a new Retrofit
 * implementation that shares that client's base URL and error mapping.
 */
package ru.mibetec.model.network

import orderapi.OrderApi
import orderapi.OrderProviderExt
import ru.mibetec.base.di.BaseModule

/** The Retrofit interfaces of the courier API, made from the app's [ApiClient]. */
class ApiModule : BaseModule() {
    fun orderApi(client: ApiClient): OrderApi = client.create(OrderApi::class.java)
    fun orderProviderExt(client: ApiClient): OrderProviderExt = client.create(OrderProviderExt::class.java)
}
