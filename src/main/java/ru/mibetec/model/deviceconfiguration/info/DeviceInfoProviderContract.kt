package ru.mibetec.model.deviceconfiguration.info

/** Facts about the device. */
interface DeviceInfoProviderContract {
    /** The device's maker, model and Android version. */
    fun getDeviceInfo(): Map<String, String>
}
