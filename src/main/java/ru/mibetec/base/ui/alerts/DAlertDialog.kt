/*
 * Draws an AlertData as a plain Dialog whose content is built in code: a vertical list of an
 * optional icon, title, message, caller view and buttons. The cancel and dismiss callbacks are
 * wired in the constructor, so they hold even before onCreate runs. A tapped button runs its own
 * onClick, then any builder listener, then the alert-wide positive callback for the positive
 * button, and last dismisses the dialog, which fires onDismiss. DProgressDialog builds a similar
 * layout in code with a spinner and one line of text.
 */
package ru.mibetec.base.ui.alerts

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton

/** The app's alert: icon, title, message, an optional [view], and up to three buttons (ids android.R.id.button1..3). */
class DAlertDialog @JvmOverloads constructor(context: Context, private val config: AlertData, private val view: View? = null) : Dialog(context) {
    init {
        setCancelable(config.cancelable)
        // A cancel also dismisses the dialog, so onDismiss follows onCancel.
        setOnCancelListener { config.onCancel?.invoke() }
        setOnDismissListener { config.onDismiss?.invoke() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 24dp in pixels: a density of 2.0 gives 48 px of padding on each side.
        val pad = (context.resources.displayMetrics.density * 24).toInt()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(pad, pad, pad, pad) }
        // An explicit icon wins; otherwise the type decides, and INFO gives null, so no icon row
        // is added.
        icon(config.icon ?: typeIcon())?.let { res -> root.addView(ImageView(context).apply { setImageResource(res) }) }
        // Rows are added only for non-empty text, so an empty title takes no space.
        text(config.title, config.titleRes)?.let { root.addView(TextView(context).apply { id = android.R.id.title; text = it; textSize = 18f }) }
        text(config.message, config.messageRes)?.let { root.addView(TextView(context).apply { id = android.R.id.message; text = it }) }
        view?.let { root.addView(it) }
        // Buttons stack in positive, negative, neutral order, and absent ones add nothing.
        listOf(config.positiveButton to DialogInterface.BUTTON_POSITIVE, config.negativeButton to DialogInterface.BUTTON_NEGATIVE,
            config.neutralButton to DialogInterface.BUTTON_NEUTRAL).forEach { (b, which) -> b?.let { root.addView(button(it, which)) } }
        setContentView(root, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    }

    private fun button(b: AlertButton, which: Int): Button = MaterialButton(context).apply {
        // Anything other than positive or negative, meaning neutral, gets button3.
        id = when (which) { DialogInterface.BUTTON_POSITIVE -> android.R.id.button1; DialogInterface.BUTTON_NEGATIVE -> android.R.id.button2; else -> android.R.id.button3 }
        // A nonzero textRes, set by the builder, wins over text.
        text = if (b.textRes != 0) context.getString(b.textRes) else b.text
        // Secondary and Default become text-only buttons through a cleared background, Primary
        // keeps the MaterialButton look, and Colored sets only the text colour.
        when (val s = b.style) {
            is AlertButton.Style.Secondary, is AlertButton.Style.Default -> setBackgroundColor(Color.TRANSPARENT)
            is AlertButton.Style.Colored -> setTextColor(ContextCompat.getColor(context, s.colorRes))
            else -> Unit
        }
        setOnClickListener {
            b.onClick?.invoke()
            b.listener?.onClick(this@DAlertDialog, which)
            // Only the positive button also fires the alert-wide callback.
            if (which == DialogInterface.BUTTON_POSITIVE) config.onPositiveButtonClick?.invoke()
            // Dismiss comes last, so the callbacks run while the dialog still shows and onDismiss
            // runs after them.
            dismiss()
        }
    }

    /**
     * A nonzero id wins over the text; null or empty text gives null, so the caller skips the row.
     */
    private fun text(t: CharSequence?, res: Int) = if (res != 0) context.getString(res) else t?.takeIf { it.isNotEmpty() }

    private fun typeIcon() = when (config.type) {
        AlertType.WARNING -> AlertIcon.Warning
        AlertType.ERROR -> AlertIcon.Error
        AlertType.INFO -> null
    }

    /**
     * Question and Success share the platform info drawable; Warning and Error share the alert
     * drawable.
     */
    private fun icon(icon: AlertIcon?) = when (icon) {
        null -> null
        is AlertIcon.Custom -> icon.drawableRes
        AlertIcon.Question, AlertIcon.Success -> android.R.drawable.ic_dialog_info
        AlertIcon.Warning, AlertIcon.Error -> android.R.drawable.ic_dialog_alert
    }

    companion object {
        /**
         * Java entry point for a title and a message with one OK button.
         */
        @JvmStatic fun showMessage(context: Context, title: String?, message: String?) = showOkAlert(context, title, message)
    }
}

/** A progress dialog with a title and a message. */
class DProgressDialog(context: Context, private val title: CharSequence?, private val message: CharSequence?) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pad = (context.resources.displayMetrics.density * 24).toInt()
        setContentView(LinearLayout(context).apply {
            setPadding(pad, pad, pad, pad)
            addView(android.widget.ProgressBar(context))
            // Null parts are dropped before joining with a newline, so a title and a message give
            // two lines and both null give empty text.
            addView(TextView(context).apply { id = android.R.id.message; text = listOfNotNull(title, message).joinToString("\n") })
        })
    }

    companion object {
        /**
         * Not cancelable, so only dismiss on the returned dialog closes it.
         */
        @JvmStatic fun showProgress(context: Context, title: CharSequence?, message: CharSequence?) =
            DProgressDialog(context, title, message).apply { setCancelable(false); show() }

        /**
         * Both ids are resolved at once, so each must name a string.
         */
        @JvmStatic fun show(context: Context, titleRes: Int, messageRes: Int) =
            showProgress(context, context.getString(titleRes), context.getString(messageRes))
    }
}
