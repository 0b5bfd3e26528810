/*
 * Maps a string to the Release whose name matches ignoring case, falling back to Production.
 */
@file:JvmName("UpgradeKt")

package au.com.raltalin.mobilex.repo.model.config

import au.com.raltalin.mobilex.data.Release

private const val kSplitter = "_"

fun String.getRelease(): Release {
    for (release in Release.values()) {
        if (release.name.equals(this, true))
            return release
    }
    return Release.Production
}
