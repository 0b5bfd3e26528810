/*
 * Tags shared article URLs with a social-share campaign id chosen by the target app's package or
 * activity identifier. kCids maps those identifiers to channel names, picking the Android or the
 * other-OS table once, on first access. formatUrl resolves the channel through getCid and also
 * returns a handle that is non-empty only for the twitter channel.
 */
package au.com.raltalin.mobilex.news.deeplink

import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.OsType

object ShareUtils {
    private const val kCidPrefix = "newsapp:socialshare"

    private const val copylink = "copylink"
    private const val airdrop = "airdrop"
    private const val message = "message"
    private const val email = "email"
    private const val bluetooth = "bluetooth"
    private const val facebook = "facebook"
    private const val fbmessenger = "fbmessenger"
    private const val instagram = "instagram"
    private const val linkedin = "linkedin"
    private const val twitter = "twitter"
    private const val whatsapp = "whatsapp"

    /**
     * Lazy, so Device.osType is read once; the "default" key gives compose a catch-all entry
     * alongside the named targets.
     */
    val kCids by lazy {
        when (Device.osType) {
            OsType.Android -> mapOf(
                "com.google.android.apps.docs" to copylink,
                "com.samsung.android.messaging" to message,
                "com.google.android.apps.messaging" to message,
                "com.samsung.android.email.provider" to email,
                "com.google.android.gm" to email,
                "com.android.bluetooth" to bluetooth,
                "com.facebook.katana" to facebook,
                "com.facebook.lite" to facebook,
                "com.facebook.orca" to fbmessenger,
                "com.linkedin.android" to linkedin,
                "com.twitter.android" to twitter,
                "com.whatsapp" to whatsapp,
                // Catch All !
                "default" to "other"
            )

            else -> mapOf(
                "com.apple.UIKit.activity.CopyToPasteboard" to copylink,
                "com.apple.UIKit.activity.AirDrop" to airdrop,
                "com.apple.UIKit.activity.Message" to message,
                "com.apple.UIKit.activity.Mail" to email,
                "com.google.Gmail.ShareExtension" to email,
                "com.apple.UIKit.activity.PostToFacebook" to facebook,
                "com.facebook.Messenger.ShareExtension" to fbmessenger,
                "com.burbn.instagram.shareextension" to instagram,
                "com.linkedin.LinkedIn.ShareExtension" to linkedin,
                "com.apple.UIKit.activity.PostToTwitter" to twitter,
                "net.whatsapp.WhatsApp.ShareExtension" to whatsapp,
                // Catch All !
                "default" to "other"
            )
        }
    }

    /**
     * Unknown or null identifiers fall back to other, e.g. com.whatsapp gives
     * newsapp:socialshare:whatsapp and null gives newsapp:socialshare:other.
     */
    private fun getCid(packageName: String?) = "$kCidPrefix:" + (kCids[packageName] ?: "other")

    /**
     * Twitter shares get the news handle appended. Bit of a hack.
     */
    private fun getHandle(handle: String) = if (handle.endsWith(twitter)) "@SBSNews" else ""

    /**
     * Format URL with cid parameter.
     */
    fun formatUrl(
        url: String,
        component: String?
    ): Pair<String, String> {
        val cid = getCid(component)
        // The handle is chosen from the full cid, e.g. url a/b with component com.twitter.android
        // gives a/b?cid=newsapp:socialshare:twitter paired with the news handle; other channels
        // pair with an empty string.
        return "$url?cid=$cid" to getHandle(cid)
    }
}
