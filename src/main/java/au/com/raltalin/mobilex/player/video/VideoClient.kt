package au.com.raltalin.mobilex.player.video

import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.player.ads.AdsSource

internal var VideoClient.adsSource: AdsSource?
    get() = adsRetain?.get()
    set(value) {
        // A null assignment is ignored, so the previously held source stays in place.
        if (value != null) {
            adsRetain = WeakRetain(value)
        }
    }
