package au.com.raltalin.mobilex.foundation.net

import android.net.Uri

import au.com.raltalin.mobilex.logger.Logger

import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Instances come only from from(); a null uri means the input was blank or failed to parse.
 */
class Url private constructor() {

    //region @ Properties @
    private var uri: Uri? = null
    private var exception: Exception? = null

    /**
     * Copies only the uri, so a parse error is not carried over to the clone.
     */
    val clone: Url
        get() = Url().also {
            it.uri = uri?.buildUpon()?.build()
        }
    val error: String?
        get() = exception?.localizedMessage
    /**
     * Gives an empty string when there is no uri.
     */
    val string: String
        get() = uri?.toString() ?: ""
    val host: String?
        get() = uri?.host
    val port: Int?
        get() = uri?.port
    val scheme: String?
        get() = uri?.scheme
    val path: String?
        get() = uri?.path
    val user: String?
        get() = uri?.userInfo
    val fragment: String?
        get() = uri?.fragment
    val segments: List<String>?
        get() = uri?.pathSegments
    val queries: List<String>?
        get() = uri?.queryParameterNames?.toList()

    /**
     * Gets the first query parameter value from the URI for the given key.
     *
     * @param name a key to get the query parameter for.
     * @return Decoded query parameter value or null.
     */
    fun queryParam(name: String): String? = uri?.getQueryParameter(name)
    //endregion

    //region @ Methods @
    /**
     * Replaces the given parameter in the query of the Uri with the given name & value.
     *
     * @param name  name of the query parameter e.g. ‘key’.
     * @param value value of the query parameter e.g. ‘value’, can be null.
     * @return current instance with a newly built [Uri].
     */
    fun setParam(name: String, value: String?): Url {
        // Rebuilds the query without every key matching name, compared without regard to case,
        // then appends name once.
        var builder = uri?.buildUpon()?.clearQuery()
        // Only the first value of each kept key survives, since getQueryParameter returns just one
        // value.
        uri?.queryParameterNames?.filter { !it.equals(name, ignoreCase = true) }?.forEach {
            builder?.appendQueryParameter(it, uri?.getQueryParameter(it))
        }
        // A null value is stored as an empty string, so the key stays present, e.g. "k=".
        builder = builder?.appendQueryParameter(name, value ?: "")
        uri = builder?.build()
        return this
    }

    /**
     * Adds (append) the given parameter name & value to the current query of the builder.
     *
     * @param name  name of the query parameter e.g. ‘key’.
     * @param value value of the query parameter e.g. ‘value’, can be null.
     * @return current instance with a newly built [Uri].
     */
    fun addParam(name: String, value: String?): Url {
        // Appends without removing existing values, so a key may end up repeated, e.g. "a=1&a=2".
        uri = uri?.buildUpon()?.appendQueryParameter(name, value)?.build()
        return this
    }

    /**
     * Clears the given parameter name & value from current query of the Uri.
     *
     * @param name name of the query parameter e.g. ‘key’.
     * @return current instance with a newly built [Uri].
     */
    fun clearParam(name: String): Url {

        uri?.let {

            val builder = it.buildUpon().clearQuery()

            // Drops every key equal to name, ignoring case; the other keys keep only their first
            // values.
            it.queryParameterNames?.filter { key ->
                !key.equals(name, ignoreCase = true)
            }?.forEach { key ->
                builder.appendQueryParameter(key, this.uri?.getQueryParameter(key))
            }

            uri = builder.build()
        }

        return this
    }
    //endregion

    //region @ Companion Methods @
    companion object {

        /**
         * Creates a new Instance for the given url string.
         *
         * @param url the given url.
         */
        fun from(url: String?): Url {

            val instance = Url()

            // Blank or null input leaves uri null with no error recorded.
            instance.uri = url?.takeIf { it.isNotBlank() }?.run {
                try {
                    Uri.parse(url)
                } catch (e: Exception) {
                    // The failure is kept so that error can report it.
                    instance.exception = e
                    null
                }
            }

            return instance
        }

        /**
         * Encode the give string to the [charset] using [URLEncoder.encode].
         *
         * @param input   the given string input.
         * @param charset the given string charset.
         */
        fun encode(input: String?, charset: String? = kDefaultCharset): String? {
            return input?.takeIf { it.isNotBlank() }?.let {
                // A null or blank charset falls back to utf-8.
                val name = charset?.takeIf { c -> c.isNotBlank() } ?: kDefaultCharset
                try {
                    // Spaces become "+", e.g. "a b" becomes "a+b".
                    URLEncoder.encode(it, name)
                } catch (e: Exception) {
                    Logger.d("Url: ${e.message}")
                    // If encoding fails, the input is returned unchanged.
                    input
                }
            } ?: input
        }
        
        /**
         * Decode the give string from the [charset] using [URLDecoder.decode].
         *
         * @param input   the given string input.
         * @param charset the given string charset.
         */
        fun decode(input: String?, charset: String? = kDefaultCharset): String? {
            // Null or blank input is returned as is.
            return input?.takeIf { it.isNotBlank() }?.let {
                val name = charset?.takeIf { c -> c.isNotBlank() } ?: kDefaultCharset
                try {
                    URLDecoder.decode(it, name)
                } catch (e: Exception) {
                    Logger.d("Url: ${e.message}")
                    // If decoding fails, the original input is returned.
                    input
                }
            } ?: input
        }
    }
    //endregion
}
