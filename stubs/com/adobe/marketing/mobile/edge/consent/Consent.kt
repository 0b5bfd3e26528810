// Stand-in for the Adobe Experience Platform Consent extension (com.adobe.marketing.mobile:edgeconsent,
// not served): only its registration handle.
package com.adobe.marketing.mobile.edge.consent

import com.adobe.marketing.mobile.Extension

class Consent private constructor() : Extension() {
    companion object {
        @JvmField
        val EXTENSION: Class<out Extension> = Consent::class.java
    }
}
