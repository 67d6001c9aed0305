/*
 * Opens the chat through the ChatProvider that Injector returns, passing it the
 * support_chat_message string resource.
 */
package ru.mibetec.base.utils

import android.content.Context
import chat.ChatProvider
import com.zenberel.delivery.R
import com.zenberel.delivery.model.ExternalApps
import ru.mibetec.base.di.Injector

/** Opens the support chat. */
object SupportUtils {
    @JvmStatic
    fun openSupport(context: Context, externalApps: ExternalApps) =
        Injector.get(ChatProvider::class.java).openChat(context, context.getString(R.string.support_chat_message))
}
