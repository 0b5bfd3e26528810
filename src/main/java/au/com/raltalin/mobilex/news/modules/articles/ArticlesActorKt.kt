/*
 * Returns the ClickSource stored on the shared Analytics, creating and storing one if absent;
 * without Analytics, each call gets a new one.
 */
package au.com.raltalin.mobilex.news.modules.articles

import au.com.raltalin.mobilex.analytics.Analytics
import au.com.raltalin.mobilex.news.modules.common.ClickSource

private fun getClickSource(): ClickSource {
	(Analytics.shared?.getAssociated() as? ClickSource)?.let {
		return it
	}
	return ClickSource().also {
		Analytics.shared?.setAssociated(it)
	}
}
