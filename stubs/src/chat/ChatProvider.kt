// Stands in for the support chat SDK's launcher: it records each chat opened with its prefilled message.
package chat

import android.content.Context

class ChatProvider {
    val openedMessages = mutableListOf<String>()

    fun openChat(context: Context, message: String) {
        openedMessages += message
    }
}
