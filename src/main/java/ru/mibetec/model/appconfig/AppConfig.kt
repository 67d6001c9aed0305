/*
 * Gathers flags, texts, chat types, timings, abandon settings and A/B groups into one object,
 * which AppConfigProvider replaces as a whole.
 */
package ru.mibetec.model.appconfig

import java.io.Serializable
import infopopup.InfoPopup
import org.joda.time.Duration
import ru.mibetec.model.appconfig.client.local.ChatType

/** The app settings the server sends; every field has a default until the config is loaded. */
class AppConfig(
    val checkInButtonText: String? = null,
    val isVehicleTypeSelectionEnabled: Boolean = false,
    val isRecipientIdRequired: Boolean = false,
    val checkInMessageOption: String? = null,
    val chatType: ChatType? = null,
    val supportChatType: ChatType? = null,
    val timings: Timings = Timings(),
    val abandonSettings: AbandonSettings = AbandonSettings(),
    val abGroups: Map<String, String> = emptyMap(),
    val infoPopup: InfoPopup? = null,
    val isOnboardingRequired: Boolean = false,
    val isGstWarningRequired: Boolean = false,
    val isMigrationPopupRequired: Boolean = false,
) {
    /**
     * The server gives seconds and callers read a Joda Duration, e.g. the default 60 becomes one
     * minute; a new Duration is built on each read.
     */
    class Timings(private val orderRefreshIntervalSeconds: Long = 60) {
        val orderRefreshInterval: Duration get() = Duration.standardSeconds(orderRefreshIntervalSeconds)
    }

    /** The settings the server gives the abandon dialogs. */
    class AbandonSettings : Serializable
}
