/*
 * Base dialog fragment that has Injector fill its fields when it attaches.
 */
package dialog

import android.content.Context
import androidx.appcompat.app.AppCompatDialogFragment
import ru.mibetec.base.di.Injector

/** A dialog fragment whose dependency fields are filled by type when it attaches. */
open class BaseDialogFragment : AppCompatDialogFragment() {
    override fun onAttach(context: Context) {
        // This runs before super.onAttach, so fields are set before any later lifecycle callback.
        Injector.inject(this)
        super.onAttach(context)
    }
}
