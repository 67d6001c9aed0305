/*
 * Fragment base whose store class comes from its generic argument and is built lazily through
 * Injector, with the fragment passed along.
 */
package ru.mibetec.base.ui.base

import androidx.fragment.app.Fragment
import ru.mibetec.base.di.Injector

/** A fragment over a TEA store [S], built by the registered module method returning S. */
abstract class BaseTeaFragment<S : Any> : Fragment() {
    val store: S by lazy { Injector.get(typeArgument<S>(javaClass, BaseTeaFragment::class.java), this) }

    open val coordinator: Any? get() = store
}
