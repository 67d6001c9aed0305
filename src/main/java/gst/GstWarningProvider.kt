package gst

/** The GST registration warning; remembers that it was shown. */
class GstWarningProvider {
    var isShown = false
        private set

    fun markShown() {
        isShown = true
    }
}
