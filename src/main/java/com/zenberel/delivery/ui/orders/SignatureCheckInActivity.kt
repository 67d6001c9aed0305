/*
 * Builds a plain vertical form in code: a heading text, two fields for the recipient's full name
 * and position, and a Done button. Done writes a JPEG to the file that SelectImageUtils gives,
 * then returns RESULT_OK with the name, the position and the caller's returnable intent. start
 * launches the activity for a result.
 */
package com.zenberel.delivery.ui.orders

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.camera.SelectImageUtils

/** Signature check-in: the recipient's name and position, and a signature saved to the image file. */
class SignatureCheckInActivity : AppCompatActivity() {
    private lateinit var fullName: EditText
    private lateinit var position: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(this).apply { text = intent.getStringExtra(EXTRA_TEXT) })
        fullName = EditText(this).also { layout.addView(it) }
        position = EditText(this).also { layout.addView(it) }
        layout.addView(Button(this).apply {
            text = getString(R.string.signature_done)
            setOnClickListener { sign() }
        })
        setContentView(layout)
    }

    private fun sign() {
        // A 200×80 white bitmap with one fixed diagonal line is compressed at JPEG quality 90 into
        // the image file. use closes the stream even when compress throws.
        val signature = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        Canvas(signature).drawLine(10f, 60f, 190f, 20f, Paint().apply { strokeWidth = 4f })
        SelectImageUtils.getImageFile(this).outputStream().use { signature.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The returnable intent is echoed back unchanged, so the caller's onActivityResult gets
        // back whatever it packed in start, next to the typed name and position.
        setResult(RESULT_OK, Intent()
            .putExtra(EXTRA_RETURNABLE, intent.getParcelableExtra<Intent>(EXTRA_RETURNABLE))
            .putExtra("INTENT_PARAM_RECIPIENT_FULL_NAME", fullName.text.toString())
            .putExtra("INTENT_PARAM_RECIPIENT_POSITION", position.text.toString()))
        finish()
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_TEXT = "text"
        private const val EXTRA_RETURNABLE = "INTENT_PARAM_RETURNABLE_DATA"

        @JvmStatic
        fun start(activity: AppCompatActivity, title: String?, text: String?, returnable: Intent) {
            val intent = Intent(activity, SignatureCheckInActivity::class.java)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_TEXT, text).putExtra(EXTRA_RETURNABLE, returnable)
            // startActivityForResult delivers the result to the launching activity's
            // onActivityResult with request code 123.
            activity.startActivityForResult(intent, 123)
        }
    }
}
