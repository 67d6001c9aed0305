/*
 * Reads the maker, model and Android release from Build into fixed map keys.
 */
package ru.mibetec.model.deviceconfiguration.info

import android.os.Build

class DeviceInfoProvider : DeviceInfoProviderContract {
    override fun getDeviceInfo(): Map<String, String> =
        mapOf("manufacturer" to Build.MANUFACTURER, "model" to Build.MODEL, "os_version" to Build.VERSION.RELEASE)
}
