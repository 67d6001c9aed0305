package ru.mibetec.model.attribution

/** Install attribution: where the app was installed from. */
interface AttributionProviderContract {
    /** The package of the store that installed the app; null when it was installed otherwise. */
    fun getInstallSource(): String?
}
