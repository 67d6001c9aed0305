/*
 * Reads the installer package from PackageManager with the deprecated getInstallerPackageName
 * call.
 */
package ru.mibetec.model.attribution

import android.content.Context

class AttributionProvider(private val context: Context) : AttributionProviderContract {
    @Suppress("DEPRECATION")
    override fun getInstallSource(): String? = context.packageManager.getInstallerPackageName(context.packageName)
}
