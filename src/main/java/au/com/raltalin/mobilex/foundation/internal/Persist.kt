/*
 * Wraps Android SharedPreferences as a key-value store for ints, longs, booleans, strings and
 * floats. The constructor uses a named preferences file when suite is non-blank, and the app's
 * default preferences otherwise. If no context is obtained, every setter does nothing and every
 * getter returns its default. Most setters write asynchronously with apply, while the Sync
 * variants commit and report the result.
 */
package au.com.raltalin.mobilex.foundation.internal

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.foundation.utils.androidContext

class Persist(suite: String? = null) {

    //region @ Properties @
    private val preference: SharedPreferences?
    private val retain = if (androidContext != null) WeakRetain(androidContext!!) else null

    /**
     * All stored key-value pairs, or null when there is no preferences store.
     */
    val entries: MutableMap<String, *>?
        get() = preference?.all
    //endregion

    //region @ Initialisers @
    init {

        val context = retain?.get()
        // A null, empty or whitespace-only suite counts as absent, so a suite of "  " selects the
        // default preferences.
        val name = if (suite.isNullOrBlank().not()) suite else null

        preference = when {
            context == null -> null
            name == null -> PreferenceManager.getDefaultSharedPreferences(context)
            else -> {
                val shared = context.getSharedPreferences(name, Context.MODE_PRIVATE)
                when (shared) {
                    null -> PreferenceManager.getDefaultSharedPreferences(context)
                    else -> shared
                }
            }
        }
    }
    //endregion

    //region @ Methods @
    fun setInt(value: Int, forKey: String) {
        preference?.edit()?.putInt(forKey, value)?.apply()
    }

    fun setLong(value: Long, forKey: String) {
        preference?.edit()?.putLong(forKey, value)?.apply()
    }

    fun setBool(value: Boolean, forKey: String) {
        preference?.edit()?.putBoolean(forKey, value)?.apply()
    }

    fun setString(value: String, forKey: String) {
        preference?.edit()?.putString(forKey, value)?.apply()
    }

    /**
     * Unlike setString, this writes synchronously with commit and returns whether it succeeded;
     * null means there is no preferences store.
     */
    fun setStringSync(value: String, forKey: String): Boolean? {
        return preference?.edit()?.putString(forKey, value)?.commit()
    }

    fun setFloat(value: Float, forKey: String) {
        preference?.edit()?.putFloat(forKey, value)?.apply()
    }

    fun setFloatSync(value: Float, forKey: String): Boolean? {
        return preference?.edit()?.putFloat(forKey, value)?.commit()
    }

    fun getInt(forKey: String, defaultValue: Int = 0): Int {
        return preference?.getInt(forKey, defaultValue) ?: defaultValue
    }

    fun getLong(forKey: String, defaultValue: Long = 0L): Long {
        return preference?.getLong(forKey, defaultValue) ?: defaultValue
    }

    fun getBool(forKey: String, defaultValue: Boolean = false): Boolean {
        return preference?.getBoolean(forKey, defaultValue) ?: defaultValue
    }

    fun getString(forKey: String, defaultValue: String? = null): String? {
        return preference?.getString(forKey, defaultValue) ?: defaultValue
    }

    fun getFloat(forKey: String, defaultValue: Float = 0.0f): Float {
        return preference?.getFloat(forKey, defaultValue) ?: defaultValue
    }

    fun delete(forKey: String) {
        // Blank keys are ignored, so delete("") and delete("  ") change nothing.
        val key = if (forKey.isBlank()) null else forKey
        if (key != null) {
            preference?.edit()?.remove(key)?.apply()
        }
    }

    /**
     * Unlike delete, this and the getters pass the key through unchanged, whether or not it is
     * blank.
     */
    fun exists(key: String): Boolean {
        return preference?.contains(key) ?: false
    }

    /**
     * Removes every key asynchronously; for a named suite, only that file is affected.
     */
    fun clear() {
        preference?.edit()?.clear()?.apply()
    }
    //endregion
}
