/*
 * Base for plain fragments: it injects fields in onAttach, before super, and exposes the shared
 * router.
 */
package ru.mibetec.base.ui.base

import android.content.Context
import androidx.fragment.app.Fragment
import navigation.Router
import ru.mibetec.base.di.Injector

/** A plain fragment: its dependency fields are filled by type when it attaches; it moves on with the app's [router]. */
open class BaseFragment : Fragment() {
    /**
     * Fetched from Injector on each read, not cached.
     */
    val router: Router get() = Injector.get(Router::class.java)

    override fun onAttach(context: Context) {
        Injector.inject(this)
        super.onAttach(context)
    }

    /** True when the fragment handled the back press itself. */
    open fun handleBackPress(): Boolean = false
}
