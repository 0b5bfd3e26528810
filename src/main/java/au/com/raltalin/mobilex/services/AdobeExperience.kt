/*
 * Picks the Adobe app ID by build flavour and hands it to an Initialiser.
 */
package au.com.raltalin.mobilex.services

class AdobeExperience(
    private val initialiser: Initialiser,
    private val appIDs: AdobeExperienceAppIDs,
    private val isDev: Boolean,
    private val isDebug: Boolean = false,
) {
    fun initialise() {
        // isDev true uses appIDs.dev; otherwise appIDs.prod.
        val appId = if (isDev) appIDs.dev else appIDs.prod
        initialiser.initialise(appId, isDebug)
    }

    interface Initialiser {
        fun initialise(appId: String, isDebug: Boolean = false)
    }
}
