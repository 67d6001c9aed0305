/*
 * Link detection and the movement method are set at creation, so web addresses in any text set
 * later become tappable.
 */
package ru.mibetec.base.ui.views

import android.content.Context
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.AttributeSet
import android.widget.TextView

/** A text whose web links open on tap. */
class LinkableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    init {
        autoLinkMask = Linkify.WEB_URLS
        movementMethod = LinkMovementMethod.getInstance()
    }
}
