/*
 * Rewrites the edited text after every change: it pulls out the typed letters and digits and lays
 * them back into the mask. The editing flag keeps the rewrite from re-entering the watcher.
 */
package ru.mibetec.base.utils

import android.text.Editable
import android.text.TextWatcher

/** Keeps the text in the shape of [mask]: each `#` takes the next letter or digit typed, the other mask characters are put in as they are. */
class MaskTextWatcher(val mask: String) : TextWatcher {
    private var editing = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        if (editing) return
        // the mask's own characters are not input where the text follows the mask up to them ("+7 (9" but not "97...")
        val follows = s.indices.firstOrNull { i -> mask.getOrNull(i).let { it != s[i] && !(it == '#' && s[i].isLetterOrDigit()) } } ?: s.length
        // A character that equals a mask literal at the same place is dropped only inside the
        // matching prefix, e.g. typing 97 into mask +7 (###) gives +7 (97.
        val input = s.filterIndexed { i, c -> c.isLetterOrDigit() && (i >= follows || mask[i] != c) }
        val out = StringBuilder()
        var i = 0
        for (c in mask) {
            if (i >= input.length) break
            // The loop stops as soon as input runs out, so no literal follows the last typed
            // character, and input beyond the mask's # slots is dropped.
            out.append(if (c == '#') input[i++] else c)
        }
        if (out.toString() != s.toString()) {
            // a key listener's filter would strip the mask's own characters
            val filters = s.filters
            editing = true
            s.filters = arrayOf()
            s.replace(0, s.length, out)
            s.filters = filters
            editing = false
        }
    }
}
