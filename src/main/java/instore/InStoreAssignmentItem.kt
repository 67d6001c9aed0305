/*
 * Describes the route's store and the actions offered there. Each action carries its button title.
 */
package instore

/** The route's store: where the courier arrives and picks up orders. */
data class InStoreAssignmentItem(val storeName: String, val address: String, val isArriving: Boolean, val actions: List<Action>) {
    sealed class Action(val title: String) {
        class Arrive(title: String) : Action(title)
        class ShowQrCode(title: String) : Action(title)
    }
}
