/*
 * Publishes, removes and clears the app's dynamic launcher shortcuts through
 * ShortcutManagerCompat, using the context from androidContext. Each call does nothing when that
 * context is null. push builds one ShortcutInfoCompat per item and points each at a view intent
 * from getTarget, whose data is the item's deep link built with this instance's scheme and
 * authority. Errors in push are caught and logged instead of being thrown.
 */
package au.com.raltalin.mobilex.shortcuts

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.foundation.utils.androidContext
import au.com.raltalin.mobilex.logger.Logger

/**
 * Default scheme for this class's constructor and for ShortcutItem.deeplink when no non-blank
 * scheme is given.
 */
inline val Shortcuts.Companion.scheme get() = "shortcut"

@Suppress("unused")
class Shortcuts(private val scheme: String? = Shortcuts.scheme,
                         private val authority: String? = Manifest.bundleId) {

    fun push(items: List<ShortcutItem>) {
        androidContext?.runCatching {
            // Rank follows list order, so the first item gets rank 0. Every shortcut is built
            // before any is pushed.
            items.mapIndexed { index, it ->
                ShortcutInfoCompat.Builder(this, it.id)
                    .setRank(index)
                    .setShortLabel(it.title)
                    .apply {
                        it.subtitle?.takeIf { str -> str.isNotBlank() }?.let {
                            setLongLabel(it)
                        }
                        this@runCatching.getDrawableRes(it.icon)?.let {
                            setIcon(IconCompat.createWithResource(this@runCatching, it))
                        }
                        // Without a target intent build() throws and no shortcut is pushed.
                        getTarget(this@runCatching)?.apply {
                            // The intent's data is the item's deep link, built with this
                            // instance's scheme and authority.
                            data = Uri.parse(it.deeplink(this@Shortcuts.scheme, authority))
                        }?.let {
                            setIntent(it)
                        }
                    }
                    .build()
            }.forEach {
                // Shortcuts are pushed one at a time. An exception stops the loop, so earlier
                // items stay pushed, later ones are skipped, and the error reaches onFailure.
                ShortcutManagerCompat.pushDynamicShortcut(this, it)
            }
        }?.onFailure {
            Logger.e("Shortcuts: ${it.localizedMessage}")
        }
    }

    fun remove(ids: List<String>) {
        androidContext?.let {
            ShortcutManagerCompat.removeDynamicShortcuts(it, ids)
        }
    }

    fun removeAll() {
        androidContext?.let {
            ShortcutManagerCompat.removeAllDynamicShortcuts(it)
        }
    }

    // Below API 30 the view intent is only used if the resolved activity handles the scheme.
    fun getTarget(context: Context): Intent? {
        return Intent(Intent.ACTION_VIEW).apply {
            // The probe check runs only for a non-blank scheme below API 30. Otherwise the plain
            // view intent is returned unchecked.
            this@Shortcuts.scheme?.takeIf { s -> s.isNotBlank() && Build.VERSION.SDK_INT < 30 }
                ?.let {
                    val probe = Intent(this).setData(Uri.Builder().scheme(it).authority(authority).build())
                    // No resolved activity, or a matched filter that lacks this scheme, both make
                    // getTarget return null.
                    if (context.packageManager.resolveActivity(probe, PackageManager.GET_RESOLVED_FILTER)?.filter
                            ?.hasDataScheme(it) != true) {
                        return null
                    }
                }
        }
    }

    /**
     * Empty companion that serves as the receiver for the scheme extension property.
     */
    companion object
}
