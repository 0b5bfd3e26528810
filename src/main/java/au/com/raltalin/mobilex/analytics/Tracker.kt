package au.com.raltalin.mobilex.analytics

interface Tracker {
    enum class Type {
        Mockup, Adobe, AdobeEdge, Facebook, Firebase, NewRelic
    }

    enum class Status(val auth: String) {
        Unknown("anonymous"), Authenticated("login"), LoggedOut("logout")
    }

    fun isDebug(): Boolean

    val type: Type

    /**
     * Every hook defaults to a no-op, so each tracker overrides only what its SDK supports.
     */
    fun prepare(environment: String) {
        // override only if needed
    }

    fun trackPage(name: String, params: Map<String, Any?>? = null) {
        // override only if needed
    }

    fun trackAction(name: String, params: Map<String, Any?>? = null) {
        // override only if needed
    }

    /**
     * Adobe trackers read status as an SDK authentication-state ordinal and ignore values with no
     * match.
     */
    fun trackAuth(status: Int, adsToken: String? = null, payload: Map<String, String> = emptyMap()) {
        // override only if needed
    }

    fun trackDeeplink(url: String, params: Map<String, Any?>? = null) {
        // override only if needed
    }

    fun startSession(params: Map<String, Any?>? = null) {
        // override only if needed
    }

    fun pauseSession() {
        // override only if needed
    }
}
