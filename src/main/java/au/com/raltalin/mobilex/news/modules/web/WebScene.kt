package au.com.raltalin.mobilex.news.modules.web

import au.com.raltalin.mobilex.news.modules.common.Scene

/**
 * Defines overridable behaviours for the web screen
 */
interface WebScene : Scene {
    /**
     * Notify Activity to update tab web page
     */
    fun refresh()
    /**
     * Show the current URL
     */
    fun showUrl(url: String, canRefresh: Boolean)
    /**
     * Show advertisements on page
     */
    fun showAdsBanner(adsBanner: String)
    /**
     * Resume update web page
     */
    fun resumeWeb(canRefresh: Boolean)
    /**
     * Stop update web page
     */
    fun pauseWeb(canRefresh: Boolean)
    /**
     * Terminate web page
     */
    fun releaseWeb()


}
