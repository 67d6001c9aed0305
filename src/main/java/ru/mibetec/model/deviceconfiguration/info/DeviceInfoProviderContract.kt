package ru.mibetec.model.deviceconfiguration.info

/** Facts about the device; members are added by the screens that call them. */
interface DeviceInfoProviderContract
