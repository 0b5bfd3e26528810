// Stand-in for the Adobe Journey Optimizer decisioning extension (com.adobe.marketing.mobile:optimize,
// not served). There is no decisioning server here, so no scope has propositions; an update is
// logged.
package com.adobe.marketing.mobile.optimize

import com.adobe.marketing.mobile.AdobeCallback
import com.adobe.marketing.mobile.Extension
import com.adobe.marketing.mobile.MobileCore

data class DecisionScope(val name: String)

class Offer(val content: String) {
    fun displayed() {
        MobileCore.log(Optimize.EXTENSION, "displayed $content")
    }
}

class Proposition(val offers: List<Offer>)

class Optimize private constructor() : Extension() {
    companion object {
        @JvmField
        val EXTENSION: Class<out Extension> = Optimize::class.java

        @JvmStatic
        fun getPropositions(scopes: List<DecisionScope>, callback: AdobeCallback<Map<DecisionScope, Proposition>>) {
            // The callback runs at once on the caller's thread, while the real extension answers
            // later from its cached propositions.
            callback.call(emptyMap())
        }

        @JvmStatic
        fun updatePropositions(scopes: List<DecisionScope>, xdm: Map<String, Any?>?, data: Map<String, Any?>?) {
            MobileCore.log(EXTENSION, "update ${scopes.map { it.name }} $xdm $data")
        }
    }
}
