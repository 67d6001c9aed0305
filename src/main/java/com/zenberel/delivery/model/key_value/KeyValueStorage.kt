/*
 * Wraps Android SharedPreferences behind KeyValueStorageContract. The named private file is opened
 * on first use, through the Context held by Injector.
 */
package com.zenberel.delivery.model.key_value

import android.content.Context
import ru.mibetec.base.di.Injector

/** Values kept in the app's shared preferences file [name]; storages of one name share their values. */
class KeyValueStorage(private val name: String) : KeyValueStorageContract {
    private val preferences by lazy { Injector.get(Context::class.java).getSharedPreferences(name, Context.MODE_PRIVATE) }

    /**
     * contains tells an unset key, which gives null, apart from a stored false.
     */
    override fun getBoolean(key: String): Boolean? = if (preferences.contains(key)) preferences.getBoolean(key, false) else null

    override fun putBoolean(key: String, value: Boolean) {
        // apply updates the in-memory values at once and writes the file in the background.
        preferences.edit().putBoolean(key, value).apply()
    }

    override fun getString(key: String): String? = preferences.getString(key, null)

    override fun putString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
