/*
 * Resolves the application context as a Deeplink.Launcher, or null if absent or unsuitable.
 */
package au.com.raltalin.mobilex.news.deeplink

import au.com.raltalin.mobilex.foundation.utils.androidContext

internal val launcher: Deeplink.Launcher? get() = androidContext?.applicationContext as? Deeplink.Launcher
