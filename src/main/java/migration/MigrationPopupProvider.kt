package migration

/** The popup asking the courier to move to the new app; remembers that it was shown. */
class MigrationPopupProvider {
    var isShown = false
        private set

    fun markShown() {
        isShown = true
    }
}
