/*
 * Stores the session string in key-value storage; the presence of any stored session means signed
 * in.
 */
package com.zenberel.delivery.model

import com.zenberel.delivery.model.key_value.KeyValueStorage

/** The courier's sign-in: the signed-in courier's session, kept across starts. */
open class AuthorizationProvider {
    private val storage = KeyValueStorage("authorization")

    /**
     * Checks only that some session is stored, not its content.
     */
    fun isSignedIn(): Boolean = storage.getString(SESSION_KEY) != null

    /** Keeps the session the server gave the courier. */
    fun signIn(session: String) = storage.putString(SESSION_KEY, session)

    private companion object {
        const val SESSION_KEY = "session"
    }
}
