/*
 * Wraps one named SharedPreferences file behind typed getters and setters. The preferences are
 * looked up from the app context on each access, so nothing is cached here. When no context
 * exists, reads give their default and writes do nothing. Writes go through apply, which returns
 * at once and writes in the background; setStringSync commits instead.
 */
package au.com.raltalin.mobilex.userdata

import android.content.Context
import android.content.SharedPreferences
import au.com.raltalin.mobilex.foundation.utils.androidContext

/**
 * The app's key-value store, kept in SharedPreferences under its name, so values last across
 * starts. Setters take the value first, the key second.
 */
class UserData(private val name: String) {

    companion object {
        /**
         * Created on first use; every caller of shared reads and writes the "user_data" file.
         */
        val shared: UserData by lazy { UserData("user_data") }
    }

    private val preferences: SharedPreferences?
        get() = androidContext?.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Reading a key stored with another type throws ClassCastException from SharedPreferences.
     */
    fun getString(key: String, default: String = ""): String = preferences?.getString(key, default) ?: default

    fun setString(value: String, key: String) {
        preferences?.edit()?.putString(key, value)?.apply()
    }

    /**
     * Written before it returns.
     */
    fun setStringSync(value: String, key: String) {
        preferences?.edit()?.putString(key, value)?.commit()
    }

    fun getBool(key: String, default: Boolean = false): Boolean = preferences?.getBoolean(key, default) ?: default

    fun setBool(value: Boolean, key: String) {
        preferences?.edit()?.putBoolean(key, value)?.apply()
    }

    fun getLong(key: String, default: Long = 0): Long = preferences?.getLong(key, default) ?: default

    fun setLong(value: Long, key: String) {
        preferences?.edit()?.putLong(key, value)?.apply()
    }

    /**
     * False when no context exists.
     */
    fun exists(key: String): Boolean = preferences?.contains(key) == true

    fun delete(key: String) {
        preferences?.edit()?.remove(key)?.apply()
    }

    /**
     * Clears this named file only; other files are untouched.
     */
    fun clear() {
        preferences?.edit()?.clear()?.apply()
    }

    /**
     * The stored entries whose keys pass the filter.
     */
    fun getEntries(filter: (String) -> Boolean): Map<String, Any?> =
        preferences?.all.orEmpty().filterKeys(filter)
}
