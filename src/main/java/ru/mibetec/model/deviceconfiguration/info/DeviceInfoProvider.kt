package ru.mibetec.model.deviceconfiguration.info

class DeviceInfoProvider : DeviceInfoProviderContract
