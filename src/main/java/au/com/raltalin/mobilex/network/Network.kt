/*
 * Answers connectivity from activeNetworkInfo. A missing context, a missing ConnectivityManager or
 * no active network all read as not available.
 */
package au.com.raltalin.mobilex.network

import android.content.Context
import android.net.ConnectivityManager
import au.com.raltalin.mobilex.foundation.utils.androidContext

object Network {

    /**
     * Whether the device is connected to a network.
     */
    @Suppress("DEPRECATION")
    val available: Boolean
        get() = (androidContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.activeNetworkInfo?.isConnected == true
}
