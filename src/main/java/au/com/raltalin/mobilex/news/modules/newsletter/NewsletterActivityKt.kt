/*
 * Reports whether a screen opened from the given component can be closed, using the intent's
 * parameters and returning false when there are none.
 */
@file:JvmName("NewsletterActivityKt")

package au.com.raltalin.mobilex.news.modules.newsletter

import android.content.Intent

import au.com.raltalin.mobilex.android.getParams
import au.com.raltalin.mobilex.news.modules.common.Component

internal fun Intent.closable(from: Component): Boolean {
    return getParams()?.closable(from) ?: false
}
