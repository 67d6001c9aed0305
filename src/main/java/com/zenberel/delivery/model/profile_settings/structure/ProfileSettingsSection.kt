/*
 * The sections of the profile settings; self-employment is the only one.
 */
package com.zenberel.delivery.model.profile_settings.structure

enum class ProfileSettingsSection { SELF_EMPLOYMENT }
