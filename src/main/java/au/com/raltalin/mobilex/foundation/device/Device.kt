package au.com.raltalin.mobilex.foundation.device

import android.app.UiModeManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ContentResolver
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Base64

import au.com.raltalin.mobilex.ads.AdsInfo
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.foundation.utils.androidContext
import au.com.raltalin.mobilex.logger.Logger

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import java.net.NetworkInterface
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Public (library) entry point for device information.
 */
class Device private constructor() {
    companion object {
        /**
         * Ordered by ascending sdkInt. available prefers an exact name, version or level, else the first entry that matches.
         */
        private val versions by lazy {
            listOf(
                Version(Build.VERSION_CODES.LOLLIPOP, "LOLLIPOP", "5.0", "Lollipop"),
                Version(Build.VERSION_CODES.LOLLIPOP_MR1, "LOLLIPOP_MR1", "5.1", "Lollipop"),
                Version(Build.VERSION_CODES.M, "M", "6.0", "Marshmallow"),
                Version(Build.VERSION_CODES.N, "N", "7.0", "Nougat"),
                Version(Build.VERSION_CODES.N_MR1, "N_MR1", "7.1", "Nougat"),
                Version(Build.VERSION_CODES.O, "O", "8.0", "Oreo"),
                Version(Build.VERSION_CODES.O_MR1, "O_MR1", "8.1", "Oreo"),
                Version(Build.VERSION_CODES.P, "P", "9.0", "Pie"),
                Version(Build.VERSION_CODES.Q, "Q", "10.0", "Quince Tart"),
                Version(Build.VERSION_CODES.R, "R", "11.0", "Red Velvet Cake"),
                Version(Build.VERSION_CODES.S, "S", "12.0", "Snow Cone"),
                Version(Build.VERSION_CODES.S_V2, "S_V2", "12.1", "Snow Cone"),
                Version(Build.VERSION_CODES.TIRAMISU, "TIRAMISU", "13.0", "Tiramisu"),
                Version(Build.VERSION_CODES.UPSIDE_DOWN_CAKE, "UPSIDE_DOWN_CAKE", "14.0", "Upside Down Cake"),
                Version(Build.VERSION_CODES.VANILLA_ICE_CREAM, "VANILLA_ICE_CREAM", "15.0", "Vanilla Ice Cream")
            )
        }

        /**
         * Weakly retained app context, or null if none was available at startup.
         */
        private val retain = androidContext?.let { WeakRetain(it) }

        /**
         * Content resolver for secure settings.
         */
        private val contentResolver: ContentResolver?
            get() = retain?.get()?.contentResolver

        /**
         * (Wifi) MAC address, or null if cannot be obtained.
         */
        private val macAddress: String?
            get() {
                // The hardware address is only used from an interface named wlan0 that reports a
                // non-empty address. Otherwise the Android id is used.
                return NetworkInterface.getNetworkInterfaces().toList().firstOrNull {
                    it.name.equals("wlan0", true) &&
                            it.hardwareAddress?.isNotEmpty() == true
                }?.run {
                    hardwareAddress?.joinToString(":") {
                        // Each byte is formatted as two upper-case hex digits, e.g. byte 0x0a
                        // becomes "0A", so six bytes give "0A:1B:2C:3D:4E:5F".
                        String.format("%02X", it)
                    }?.takeIf { it.isNotBlank() }
                }
            }

        /**
         * Bluetooth name, or null if cannot be obtained.
         */
        private val bluetoothName: String?
            get() = contentResolver?.run {
                Settings.Secure.getString(this, "bluetooth_name")
            }

        /**
         * SHA-512 message digest.
         */
        private val digest by lazy {
            // MessageDigest instances are not thread safe, and this one is shared by every caller
            // of encrypt.
            MessageDigest.getInstance("SHA-512")
        }

        /**
         * The advertising [AdsInfo], or the empty one if it cannot be obtained.
         */
        suspend fun getAdsInfo(): AdsInfo {
            return try {
                // AdvertisingIdClient blocks, so it is called off the main thread.
                withContext(Dispatchers.IO) {
                    retain?.get()?.let {
                        AdvertisingIdClient.getAdvertisingIdInfo(it)
                    }
                }.let {
                    // A null info, from a missing context, gives an empty id. Tracking counts as
                    // allowed unless limit-ad-tracking is explicitly true.
                    AdsInfo(it?.id.orEmpty(), !(it?.isLimitAdTrackingEnabled == true))
                }
            } catch (e: Exception) {
                // Any failure, including a missing Play services client, falls back to
                // AdsInfo.empty instead of propagating.
                Logger.d("Device: ${e.localizedMessage}")
                AdsInfo.empty
            }
        }

        /**
         * The advertising [AdsInfo] in [completion], or the empty one if it cannot be obtained.
         */
        fun getAdsInfo(completion: (AdsInfo) -> Unit) {
            // The completion runs on the main scope after the IO work finishes. It always runs
            // once, with AdsInfo.empty when the context or lookup is missing.
            AppProxy.mainScope.launch {
                withContext(Dispatchers.IO) {
                    retain?.get()?.let {
                        try {
                            AdvertisingIdClient.getAdvertisingIdInfo(it)
                        } catch (e: Exception) {
                            Logger.d("Device: ${e.localizedMessage}")
                            null
                        }
                    }
                }.let { info ->
                    if (info != null) {
                        // Unlike the suspend variant, this passes info.id through unchanged.
                        completion(AdsInfo(info.id, !info.isLimitAdTrackingEnabled))
                    } else {
                        completion(AdsInfo.empty)
                    }
                }
            }
        }

        /**
         * This device's [OsType].
         */
        val osType by lazy { OsType.Android }

        /**
         * A device identifier: a name-based [UUID] from the hashed Wi-Fi MAC address or Android id, or empty
         * if neither can be obtained.
         */
        val uuid by lazy {
            // Any failure while reading the MAC or Android id gives null, and orEmpty turns that
            // into "". Because the value is lazy, a failure is cached for the life of the process.
            try {
                (macAddress ?: contentResolver?.run {
                    Settings.Secure.getString(this, Settings.Secure.ANDROID_ID)?.takeIf { it.isNotBlank() }
                })?.run {
                    // The raw identifier is hashed and encoded first, then nameUUIDFromBytes
                    // yields a version 3 UUID, so the same input always gives the same id.
                    UUID.nameUUIDFromBytes(encrypt().toByteArray()).toString()
                }
            } catch (e: Exception) {
                Logger.d(e)
                null
            }.orEmpty()
        }

        /**
         * A [String] representation of the device manufacturer and model.
         */
        val model by lazy {
            "${Build.MANUFACTURER} ${Build.MODEL}"
        }

        /**
         * A [String] representation of the device name: the Bluetooth name, else the Bluetooth adapter name,
         * else the product or device name.
         */
        val name: String
            get() = bluetoothName ?: try {
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    (retain?.get()?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
                } else BluetoothAdapter.getDefaultAdapter())?.name
            } catch (e: Exception) {
                // Reading the adapter name can throw, for example when a permission is missing.
                // The failure is treated as no name, and the product or device name is used
                // instead.
                Logger.d("Device: ${e.localizedMessage}")
                null
            }?.takeIf { it.isNotBlank() } ?: Build.PRODUCT.takeIf { it.isNotBlank() } ?: Build.DEVICE

        /**
         * The device's [UiMode] - watches, TVs, tablets etc.
         */
        val uiMode by lazy {
            // The value is computed once, so a missing context on first access fixes it at Other.
            retain?.get()?.run {
                // Mode types not listed here fall through to the telephony check. A device with no
                // phone radio is treated as a Pad, and anything else becomes Other.
                when ((getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)?.currentModeType) {
                    Configuration.UI_MODE_TYPE_NORMAL -> UiMode.Phone
                    Configuration.UI_MODE_TYPE_TELEVISION -> UiMode.TV
                    Configuration.UI_MODE_TYPE_WATCH -> UiMode.Watch
                    Configuration.UI_MODE_TYPE_CAR -> UiMode.Auto
                    else -> (getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.run {
                        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) UiMode.Pad else UiMode.Other
                    } ?: UiMode.Other
                }
            } ?: UiMode.Other
        }

        /**
         * Returns the [osType], the OS version name and the SDK level, e.g. "Android 9.0 - 28".
         */
        val system by lazy {
            // If the SDK level is not in versions, Build.VERSION.RELEASE is used instead, e.g.
            // "Android 16 - 36".
            versions.firstOrNull {
                it.sdkInt == Build.VERSION.SDK_INT
            }.run {
                "$osType ${this?.osName ?: Build.VERSION.RELEASE} - ${Build.VERSION.SDK_INT}"
            }
        }

        /**
         * Returns [Build.VERSION.SDK_INT] as a [String].
         */
        val osVersion: String
            get() = Build.VERSION.SDK_INT.toString()

        /**
         * Returns the [String] representation of the default [Locale], lowercase and without '#'.
         */
        val language: String
            get() = Locale.getDefault().toString().replace("#", "").lowercase()

        /**
         * Whether this device looks like an emulator.
         */
        val isEmulator: Boolean by lazy {
            // Each branch checks build properties that are commonly set on emulator images.
            // Matching any one of them is enough.
            when {
                Build.FINGERPRINT.startsWith("generic") ||
                        Build.FINGERPRINT.startsWith("unknown") ||
                        Build.MODEL.contains("google_sdk") ||
                        Build.MODEL.contains("Emulator") ||
                        Build.MODEL.contains("Android SDK built for x86") ||
                        Build.MANUFACTURER.contains("Genymotion") -> true

                (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                        ("google_sdk".equals(Build.PRODUCT, ignoreCase = true)) ||
                        Build.HARDWARE.equals("goldfish", ignoreCase = true) ||
                        Build.HARDWARE.equals("ranchu", ignoreCase = true) -> true

                else -> false
            }
        }

        /**
         * Returns the current device orientation.
         */
        val orientation: Orientation
            get() = when (androidContext?.resources?.configuration?.orientation) {
                // Orientation is read on every access, so it follows configuration changes.
                Configuration.ORIENTATION_LANDSCAPE -> Orientation.Landscape
                Configuration.ORIENTATION_PORTRAIT -> Orientation.Portrait
                else -> Orientation.Unknown
            }

        /**
         * A user agent for media requests: the app's name and version, the OS release, then [library],
         * e.g. "News/1.0 (Linux;Android 15) AndroidXMedia3/1.7.1".
         */
        fun getUserAgent(library: String): String =
            "${Manifest.appName}/${Manifest.version} (Linux;Android ${Build.VERSION.RELEASE}) $library"

        /**
         * Whether the OS version matched by [version] is available on this device for [osType].
         */
        fun available(version: String, osType: OsType = this.osType) =
            version.ifBlank { null }?.takeIf { osType == OsType.Android }?.run {
                ((versions.firstOrNull {
                    it.sdkName.equals(this, true) || it.osName == this || it.sdkInt.toString() == this
                } ?: versions.firstOrNull { it.match(this) })?.sdkInt ?: 0) <= Build.VERSION.SDK_INT
            } == true

        /**
         * SHA-512 hash of this [String], Base64 encoded.
         */
        private fun String.encrypt(): String {
            // Base64 of a 64 byte SHA-512 digest is 88 characters. NO_WRAP keeps it on one line,
            // so the UUID input has no line breaks.
            return digest.digest(toByteArray()).run {
                Base64.encodeToString(this, Base64.NO_WRAP)
            }
        }
    }

    /**
     * Known Android versions, searched by [available] for an exact name, version or level, else
     * through [match].
     */
    private data class Version(
        val sdkInt: Int,
        val sdkName: String,
        val osName: String,
        val snack: String? = null,
    ) {
        /**
         * Matches on a substring of "<sdkInt>_<sdkname>_<osName>", e.g. "28_p_9.0", so "9.0", "p"
         * and "28" all match, lowercased on both sides. A short argument can match an earlier
         * entry first, e.g. "1" hits "21_lollipop_5.0".
         */
        fun match(argument: String) =
            "${sdkInt}_${sdkName.lowercase()}_$osName".contains(argument.lowercase())
    }
}
