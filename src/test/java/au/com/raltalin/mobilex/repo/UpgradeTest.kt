/*
 * Checks Upgrade.shouldUpgrade on JSON decoded with HttpConfig.json. It checks which build, OS
 * version and release settings call for an upgrade. It also checks how an earlier UpgradeStatus,
 * with its time last shown and its count, holds an offer back.
 */
package au.com.raltalin.mobilex.repo

import au.com.raltalin.mobilex.android.ApplicationDelegate
import au.com.raltalin.mobilex.data.Release
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.network.HttpConfig
import au.com.raltalin.mobilex.repo.model.config.Upgrade
import au.com.raltalin.mobilex.repo.model.config.UpgradeStatus
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app here is build 1 on Android 35.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class UpgradeTest {

    /**
     * The setting text is spliced inside the braces, and os defaults to the JSON literal null.
     */
    private fun upgrade(setting: String, os: String = "null") = HttpConfig.json.decodeFromString(
        Upgrade.serializer(), """{"setting":{$setting},"configs":null,"os":$os}"""
    )

    @Test
    fun onlyANewerBuildForThisOsAndRelease() {
        // Against build 1, minBuild 5 asks for an upgrade and minBuild 1 does not.
        assertTrue(upgrade(""""frequency":24,"minBuild":"5"""").shouldUpgrade(null))
        assertFalse(upgrade(""""frequency":24,"minBuild":"1"""").shouldUpgrade(null))
        // minOSVersion 99 is above Android 35, so no upgrade is offered despite minBuild 5.
        assertFalse(upgrade(""""frequency":24,"minBuild":"5"""", """{"android":{"storeUrl":null,"minOSVersion":"99"}}""").shouldUpgrade(null))
        // The android entry's minBuild 9 wins over the setting's minBuild 1.
        assertTrue(upgrade(""""frequency":24,"minBuild":"1"""", """{"android":{"storeUrl":null,"minBuild":"9"}}""").shouldUpgrade(null))
        // A Beta setting is not offered when the release passed is Alpha, while an Alpha setting
        // is offered when Beta is passed.
        assertFalse(upgrade(""""frequency":24,"minBuild":"5","release":"Beta"""").shouldUpgrade(null, Release.Alpha))
        assertTrue(upgrade(""""frequency":24,"minBuild":"5","release":"Alpha"""").shouldUpgrade(null, Release.Beta))
    }

    @Test
    fun atMostMaxTimesAndOncePerFrequencyUnlessForced() {
        val shownNow = UpgradeStatus(timestamp = currentMillis, count = 1)
        val shownOften = UpgradeStatus(timestamp = 0L, count = 3)

        // Shown once just now, so a frequency of 24 holds the offer back.
        assertFalse(upgrade(""""frequency":24,"minBuild":"5"""").shouldUpgrade(shownNow))
        // With no maxTimes given, three earlier showings already block the offer, even though the
        // last was long ago.
        assertFalse(upgrade(""""frequency":24,"minBuild":"5"""").shouldUpgrade(shownOften))
        assertTrue(upgrade(""""frequency":24,"minBuild":"5","force":true""").shouldUpgrade(shownOften))
        // Frequency 0 removes the wait, so an offer shown just now may show again.
        assertTrue(upgrade(""""frequency":0,"minBuild":"5"""").shouldUpgrade(shownNow))
    }
}
