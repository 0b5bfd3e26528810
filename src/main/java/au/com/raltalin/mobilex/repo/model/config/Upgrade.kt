/*
 * Models an upgrade policy from a global setting, per-language configs and per-OS overrides keyed
 * by lowercased osType. force and minBuild read the current OS entry first, then the setting, then
 * a default. shouldUpgrade tests these against the installed build, OS version and a stored
 * UpgradeStatus; needsReset reports when that status belongs to another minBuild or target.
 */
package au.com.raltalin.mobilex.repo.model.config

import au.com.raltalin.mobilex.data.Release
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.foundation.utils.currentMillis
import au.com.raltalin.mobilex.foundation.utils.osType
import au.com.raltalin.mobilex.foundation.utils.TimeUnit
import kotlinx.serialization.Serializable

@Serializable
class Upgrade(
    private val setting: Setting,
    private val configs: Map<String, Config>?,
    private val os: Map<String, Version>? =  null,
) {

    val config: Config?
        get() = configs?.values?.firstOrNull()

    fun getConfig(languageCode: String): Config? {
        return configs?.get(languageCode)
    }

    private val version: Version?
        get() = os?.get(osType.lowercase())

    val storeUrl: String?
        get() = version?.storeUrl

    /**
     * When neither the OS entry nor the setting gives a value, the upgrade counts as forced.
     */
    val force: Boolean
        get() = version?.force ?: setting.force ?: true

    val target: Release
        get() = setting.target?.getRelease() ?: Release.Production

    private val maxTimes: Int
        get() = setting.maxTimes

    private val frequency: Int
        get() = setting.frequency

    /**
     * The OS entry's minBuild overrides the setting's, and the result is 0 when both are absent.
     */
    val minBuild: Int
        get() = (version?.minBuild ?: setting.minBuild)?.toInt() ?: 0

    val minOSVersion: Int
        get() = version?.minOSVersion?.toInt() ?: 0

    // Fields joined with "_": minBuild, force, maxTimes, frequency, times, timestamp, target
    internal fun serialise(
        times: Int = 0,
        timestamp: Long = currentMillis,
    ): String {
        return (minBuild.toString() + "_" +
            force.toString() + "_" +
            maxTimes.toString() + "_" +
            frequency.toString() + "_" +
            times.toString() + "_" +
            timestamp.toString() + "_" +
            "$target")
    }

    internal fun shouldUpgrade(
        status: UpgradeStatus?,
        release: Release = Release.Production,
    ): Boolean {
        val currentBuild = Manifest.build.toInt()
        // An unparsable OS version gives -1, which fails even the default minOSVersion of 0, so no
        // upgrade is offered.
        val currentOSVersion = Manifest.osVersion.toIntOrNull() ?: -1
        val times = status?.count ?: 0
        val timestamp = status?.timestamp ?: 0
        val interval = TimeUnit.HOURS.toMillis(frequency.toLong()).toLong()
        // && binds tighter than ||, so forced upgrades skip throttling; otherwise there must be
        // fewer than maxTimes prompts and frequency hours since the last one, e.g. 24 hours is
        // 86,400,000 ms.
        return (
            minOSVersion <= currentOSVersion &&
            minBuild > currentBuild &&
            target.priority >= release.priority &&
            ( force||
                times < maxTimes &&
                currentMillis - timestamp >= interval
            )
        )
    }

    /**
     * A missing status, or one saved for another minBuild or target, must be reset.
     */
    internal fun needsReset(status: UpgradeStatus?): Boolean {
        return (
            status == null ||
                status.minBuild != minBuild ||
                status.target != target
        )
    }

    private fun  List<String>.valueAt(index: Int): String? {
        return this
            .takeIf { index < it.size }
            ?.get(index)
            ?.takeIf { !it.isBlank() }
    }
}
