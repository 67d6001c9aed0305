/*
 * Stores a store in a ViewModel kept by its owner. The store survives configuration changes and is
 * disposed when the owner's ViewModelStore clears.
 */
package retained

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import ru.mibetec.base.tea.Store

/** Keeps a store across configuration changes in its owner's ViewModelStore; the store is disposed with the owner. */
object StoreRetainer {
    class Holder : ViewModel() {
        var store: Any? = null

        override fun onCleared() {
            (store as? Store<*, *, *>)?.dispose()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <S : Any> get(owner: ViewModelStoreOwner, factory: () -> S): S {
        val holder = ViewModelProvider(owner)[Holder::class.java]
        // One Holder per owner means one store per owner: later calls return the first store and
        // never run their factory.
        return (holder.store ?: factory().also { holder.store = it }) as S
    }
}
