/*
 * Platform hook for a tracking query with a string-status callback and untyped window access.
 */
package au.com.raltalin.mobilex.settings

interface OsDelegate {
    fun queryTracking(now: Boolean, completion: (status: String) -> Any?)

    fun getUiWindow(): Any?
}
