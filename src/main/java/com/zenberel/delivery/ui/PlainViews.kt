package com.zenberel.delivery.ui

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.zenberel.delivery.R

/** A vertical column of [views], the layout of the screens that build their views in code. */
fun Context.column(vararg views: View): LinearLayout =
    LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; views.forEach(::addView) }

/** Shows [text] with a Done button that returns OK. */
fun Activity.showTextWithDone(text: String?) = setContentView(column(
    TextView(this).apply { this.text = text },
    Button(this).apply { id = R.id.checkin_done; setText(R.string.ok); setOnClickListener { setResult(Activity.RESULT_OK); finish() } },
))
