/*
 * Abstraction over a remote key-value config, so the store behind it can be replaced.
 */
package au.com.raltalin.mobilex.userdata

/**
 * Values the app gets from a remote configuration.
 */
interface RemoteData {

    /**
     * Sets how long fetched values are kept before the next fetch, in seconds.
     */
    fun initialise(interval: Int)

    /**
     * Fetches and activates the values; the completion gets null on success, else the error.
     */
    fun synchronise(completion: (String?) -> Unit)

    /**
     * Reads the value last activated by synchronise.
     */
    fun getString(key: String): String?
}
