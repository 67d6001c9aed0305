/*
 * Records in key-value storage whether the GST warning was shown. Only a stored true counts as
 * shown.
 */
package gst

import com.zenberel.delivery.model.key_value.KeyValueStorage

/** The GST registration warning; remembers that it was shown. */
class GstWarningProvider {
    private val storage = KeyValueStorage("gst_warning")

    val isShown: Boolean get() = storage.getBoolean("shown") == true

    fun markShown() {
        storage.putBoolean("shown", true)
    }
}
