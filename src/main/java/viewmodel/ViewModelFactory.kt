/*
 * Lets callers pass a lambda instead of writing a ViewModelProvider.Factory, with the class taken
 * from the reified VM.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** Gets the owner's view model of type VM, building it with [create] the first time. */
object ViewModelFactory {
    inline fun <reified VM : ViewModel> create(owner: ViewModelStoreOwner, noinline create: () -> VM): VM =
        ViewModelProvider(owner, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
        })[VM::class.java]
}
