/*
 * Helpers shared by screens: a fragment binding that is inflated on first read, dp and snake-case
 * conversion, fragment arguments, the soft keyboard, view visibility, key listeners, colours and
 * opening links. The helpers in objects are @JvmStatic so Java can call them as statics. Only the
 * binding delegate keeps any state.
 */
package ru.mibetec.base.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.method.DigitsKeyListener
import android.text.method.KeyListener
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty

/** The fragment's binding, inflated from its layoutInflater on first read and kept for the fragment's life. */
fun <T : ViewBinding> Fragment.viewBinding(inflate: (LayoutInflater) -> T): ReadOnlyProperty<Fragment, T> {
    // Lives in the closure, so each delegate that viewBinding makes keeps exactly one binding;
    // nothing ever clears it.
    var binding: T? = null
    return ReadOnlyProperty { f, _ -> binding ?: inflate(f.layoutInflater).also { binding = it } }
}

/**
 * Multiplies by the screen density and then truncates, e.g. 3 dp at density 2.625 gives 7.875 and
 * so 7 px.
 */
fun Fragment.dpToPx(dp: Int): Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

/**
 * Adds to the existing arguments Bundle, or to a new one when there is none, and returns the same
 * fragment so calls can be chained.
 */
fun <T : Fragment> T.withArgument(key: String, value: Serializable): T =
    apply { arguments = (arguments ?: android.os.Bundle()).apply { putSerializable(key, value) } }

/**
 * Splits only where a lower-case letter or digit is followed by a capital, then lower-cases
 * everything, e.g. orderFirstAccept becomes order_first_accept.
 */
fun String.toSnakeCase(): String = replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()

object KeyboardUtils {
    @JvmStatic fun showKeyboard(view: View) {
        // Focus comes first because the input method shows the keyboard for the focused view.
        view.requestFocus()
        imm(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic fun hideKeyboard(view: View) { imm(view).hideSoftInputFromWindow(view.windowToken, 0) }

    private fun imm(view: View) = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}

object ViewUtils {
    /**
     * Uses GONE, not INVISIBLE, so a hidden view takes no room in the layout.
     */
    @JvmStatic fun setVisible(view: View, visible: Boolean) { view.visibility = if (visible) View.VISIBLE else View.GONE }

    /** A hook for custom views after their layout pass; nothing in the app waits on it yet. */
    @JvmStatic fun afterLayout(view: View) = Unit
}

object DigitsKeyListeners {
    @JvmStatic fun create(digits: String): KeyListener = DigitsKeyListener.getInstance(digits)
}

object ContextUtils {
    @JvmStatic fun resolveColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    @JvmStatic fun openUrl(context: Context, url: String) {
        // NEW_TASK lets this start from a context that is not an activity; if no app can open the
        // link, startActivity throws.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** A value that may be absent, for streams that cannot carry null. */
data class OptionalValue<T>(val value: T?)

interface LocatableItem {
    val lat: Double
    val lon: Double
    val uniqueId: String
}
