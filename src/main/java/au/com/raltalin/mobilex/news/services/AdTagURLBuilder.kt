/*
 * Adds the device id and tracking flag to an ad tag URL, both as plain query parameters and
 * through the custom-parameter helper.
 */
package au.com.raltalin.mobilex.news.services

import au.com.raltalin.mobilex.news.extension.appendOrSet
import au.com.raltalin.mobilex.news.extension.appendOrSetCustomParam
import io.ktor.http.URLBuilder

class AdTagURLBuilder(val urlString: String) {

    private val builder = URLBuilder(urlString)

    /**
     * The builder is created once per instance, so every call edits the same parsed URL.
     * isTracking true writes "1" for both is_lat and the opt-out key, and false writes "0".
     */
    fun build(deviceId: String, isTracking: Boolean): String = builder.run {
        parameters.appendOrSet(Keys.RDID, deviceId)
        parameters.appendOrSet(Keys.IS_LAT, if (isTracking) "1" else "0")
        parameters.appendOrSetCustomParam(Keys.IFA, deviceId)
        parameters.appendOrSetCustomParam(Keys.OPT_OUT, if (isTracking) "1" else "0")
        buildString()
    }

    private object Keys {
        const val RDID = "rdid"
        const val IS_LAT = "is_lat"
        const val IFA = "ifa"
        const val OPT_OUT = "loginadvertiseroptout"
    }
}
