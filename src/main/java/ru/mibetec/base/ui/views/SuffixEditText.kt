/*
 * An edit text that paints a suffix after its text on every draw.
 */
package ru.mibetec.base.ui.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

/** An edit text that draws a unit [suffix] right after the typed text. */
class SuffixEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextInputEditText(context, attrs) {
    private var suffix = ""

    fun setSuffix(suffix: String) {
        this.suffix = suffix
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn for empty input, so the hint shows alone.
        if (suffix.isNotEmpty() && length() > 0) {
            // x is the left padding plus the width of the text, so the suffix follows a single
            // line, drawn with the same paint on the first baseline.
            canvas.drawText(" $suffix", compoundPaddingLeft + paint.measureText(text.toString()), baseline.toFloat(), paint)
        }
    }
}
