/*
 * Reads the groups from the provider's config on every call; nothing is cached here.
 */
package abtesting

import ru.mibetec.model.appconfig.AppConfigProvider

/** The groups are the ones the app config last loaded gives. */
class AbTestingProvider(private val appConfigProvider: AppConfigProvider) : AbTestingProviderContract {
    override fun getGroups(): Map<String, String> = appConfigProvider.config.abGroups
}
