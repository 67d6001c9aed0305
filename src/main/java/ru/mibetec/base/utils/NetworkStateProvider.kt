/*
 * Answers connectivity questions through ConnectivityManager, with a plain connected check and a
 * stricter check on whether the active network is validated.
 */
package ru.mibetec.base.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Whether the device is online. */
class NetworkStateProvider(private val context: Context) {
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean = manager(context).activeNetworkInfo?.isConnected == true

    /** True when the active network was validated as reaching the internet (or, lacking that report, is connected). */
    fun isInternetReachable(): Boolean = manager(context).let { m ->
        m.getNetworkCapabilities(m.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: isConnected(context)
    }

    private fun manager(context: Context) = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
