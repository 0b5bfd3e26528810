/*
 * Supplies one ClickSource, stored as the shared analytics object's associated value and created
 * on first read.
 */
package au.com.raltalin.mobilex.news.modules.common

import au.com.raltalin.mobilex.analytics.Analytics

internal val clickSource: ClickSource
    get() {
        // If the associated value is some other type, it is replaced. With no shared analytics,
        // each read returns a new, unstored instance.
        Analytics.shared?.getAssociated().takeIf { it is ClickSource }?.let { return it as ClickSource }
        return ClickSource().also {
            Analytics.shared?.setAssociated(it)
        }
    }
