/*
 * Holds an advertising identifier with its tracking consent, plus helpers for checking identifier
 * strings.
 */
package au.com.raltalin.mobilex.ads

import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.OsType

class AdsInfo(
    val identifier: String?,
    val allowTracking: Boolean,
) {
    val name: String
        get() = when (Device.osType) {
            OsType.Android -> "AAID"
            OsType.iOS -> "IDFA"
        }
    /**
     * Evaluated once: a null identifier or allowTracking set to false both yield emptyId, so id is
     * never null.
     */
    val id: String by lazy {
        identifier?.let {
            if (allowTracking) {
                return@lazy it
            }
        }
        emptyId
    }

    companion object {
        private const val emptyId = "00000000-0000-0000-0000-000000000000"
        internal val empty: AdsInfo get() = AdsInfo(emptyId, false)

        fun valid(uuid: String): Boolean {
            // Needs exactly 36 characters and rejects emptyId in any letter case, while empty
            // compares exactly.
            return uuid.length == 36 && !uuid.equals(emptyId, true)
        }

        fun empty(uuid: String): Boolean {
            return uuid == emptyId
        }
    }
}
