package infopopup

/** Info popups sent by the server; remembers which were shown. */
class InfoPopupProvider {
    private val shown = mutableSetOf<String>()

    fun markShown(id: String) {
        shown += id
    }
}
