/*
 * Records in key-value storage whether the move-to-new-app popup was shown. Only a stored true
 * counts as shown.
 */
package migration

import com.zenberel.delivery.model.key_value.KeyValueStorage

/** The popup asking the courier to move to the new app; remembers that it was shown. */
class MigrationPopupProvider {
    private val storage = KeyValueStorage("migration_popup")

    val isShown: Boolean get() = storage.getBoolean("shown") == true

    fun markShown() {
        storage.putBoolean("shown", true)
    }
}
