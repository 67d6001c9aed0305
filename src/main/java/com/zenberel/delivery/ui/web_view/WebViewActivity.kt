/*
 * Shows a web page in a full-screen WebView. The activity title and the URL are read from the
 * extras that createIntent sets.
 */
package com.zenberel.delivery.ui.web_view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title comes from the launching intent, and a missing extra yields null.
        title = intent.getStringExtra(TITLE)
        // A missing URL extra loads an empty string instead of passing null.
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra(URL).orEmpty()) })
    }

    companion object {
        private const val URL = "url"
        private const val TITLE = "title"

        fun createIntent(context: Context, url: String, title: String): Intent =
            Intent(context, WebViewActivity::class.java).putExtra(URL, url).putExtra(TITLE, title)

        @JvmStatic
        fun start(context: Context?, url: String, title: String, subtitle: String) {
            // Nothing starts when context is null.
            context?.startActivity(createIntent(context, url, title))
        }
    }
}
