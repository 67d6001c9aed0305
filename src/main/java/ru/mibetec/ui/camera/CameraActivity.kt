/*
 * Runs as an activity started for result. start packs a hint, a PhotoType and the caller's
 * returnable intent into extras, and the button calls takePhoto. The result intent carries that
 * returnable intent back with any recipient details.
 */
package ru.mibetec.ui.camera

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.camera.SelectImageUtils
import com.zenberel.delivery.ui.column

/**
 * Stands in for the device camera: "Take photo" writes a placeholder image to the image file and
 * returns the camera's result; a check-in photo first asks the recipient's credentials (CameraCheckInFlowFragment).
 */
class CameraActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(column(
            TextView(this).apply { text = intent.getStringExtra(EXTRA_HINT) },
            Button(this).apply {
                text = getString(R.string.camera_take_photo)
                setOnClickListener { takePhoto() }
            },
        ))
    }

    private fun takePhoto() {
        // Makes a 64 by 48 gray bitmap. The next line writes it as JPEG at quality 90 into the
        // file from SelectImageUtils.getImageFile, and use closes the stream even if compress
        // throws.
        val photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        SelectImageUtils.getImageFile(this).outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The extra comes back as a deserialized enum, which is the same PhotoType constant, so ==
        // matches.
        if (intent.getSerializableExtra(EXTRA_TYPE) == PhotoType.CHECKIN) {
            // The column from setContentView is not a fragment, so replace would leave it under
            // the new fragment; it is removed first.
            findViewById<ViewGroup>(android.R.id.content).removeAllViews()
            supportFragmentManager.beginTransaction().replace(android.R.id.content, CameraCheckInFlowFragment()).commit()
        } else {
            finishWithPhoto(emptyList())
        }
    }

    /** Returns the photo with the recipient's full name, position and ID number (in that order, when given). */
    fun finishWithPhoto(recipient: List<String>) {
        // Hands the caller's own returnable intent back unchanged inside the result.
        val data = Intent().putExtra(EXTRA_RETURNABLE, intent.getParcelableExtra<Intent>(EXTRA_RETURNABLE))
        // zip stops at the shorter list: two values set only the full name and position, and
        // values past the third are dropped.
        RECIPIENT_KEYS.zip(recipient).forEach { (key, value) -> data.putExtra(key, value) }
        setResult(RESULT_OK, data)
        finish()
    }

    companion object {
        private const val EXTRA_HINT = "hint"
        private const val EXTRA_TYPE = "photo_type"
        private const val EXTRA_RETURNABLE = "returnable_data"
        private val RECIPIENT_KEYS = listOf(
            "INTENT_PARAM_RECIPIENT_FULL_NAME", "INTENT_PARAM_RECIPIENT_POSITION", "INTENT_PARAM_RECIPIENT_ID_NUMBER"
        )

        fun start(activity: AppCompatActivity, requestCode: Int, hint: String?, type: PhotoType, returnable: Intent?) {
            val intent = Intent(activity, CameraActivity::class.java)
                .putExtra(EXTRA_HINT, hint).putExtra(EXTRA_TYPE, type).putExtra(EXTRA_RETURNABLE, returnable)
            // The result reaches the calling activity's onActivityResult under requestCode.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
