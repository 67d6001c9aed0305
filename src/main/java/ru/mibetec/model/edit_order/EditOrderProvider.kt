/*
 * Stores one flag in the edit_order SharedPreferences file; both calls touch the preferences only
 * when subscribed.
 */
package ru.mibetec.model.edit_order

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Single

/** Remembers whether the courier was shown where orders are edited. */
class EditOrderProvider(context: Context) {
    private val prefs = context.getSharedPreferences("edit_order", Context.MODE_PRIVATE)

    /** True once the edit prompt was shown. */
    fun checkEditPermission(): Single<Boolean> = Single.fromCallable { prefs.getBoolean(KEY, false) }

    /**
     * apply() updates the in-memory value at once and writes to disk later, so a check that
     * follows already sees true.
     */
    fun markEditPromptShown(): Completable = Completable.fromAction { prefs.edit().putBoolean(KEY, true).apply() }

    private companion object {
        const val KEY = "prompt_shown"
    }
}
