/*
 * Keeps, per release, the users targeted at it plus named device groups, and works out which
 * release applies to a user or to the current device. Target lists are keyed by the lowercased
 * release name. Adding a user drops the groups, so later getRelease calls use targets only.
 * Resolution checks targets first, then groups, then falls back to production.
 */
package au.com.raltalin.mobilex.repo.model.user

import au.com.raltalin.mobilex.data.Release
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.repo.model.config.getRelease
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserGroups(
    @SerialName("groups") private var _groups: Map<String, Targeted>? = null,
    @SerialName("targets") private var _targets: Map<String, List<UserInfo>>? = null,
) {
    val groups: Map<String, Targeted>?
        get() = _groups

    fun addUser(
        release: Release,
        user: UserInfo
    ) {
        (if (_targets.orEmpty().any { key -> key.key.equals(release.name, ignoreCase = true) }) null
        else {
            release
        })?.apply {
            _targets = (_targets ?: mapOf()) + mapOf(key to listOf(user))
        } ?: run {
            // Any entry with the same uuid, ignoring case, is removed first, so a user appears
            // once per release and moves to the end of the list.
            _targets = _targets?.toMutableMap()?.apply {
                this[release.key] = (this[release.key]?.filter {
                    !it.uuid.equals(user.uuid, ignoreCase = true)
                } ?: listOf()) + listOf(user)
            }
        }
        _groups = null
    }

    fun findUser(
        release: Release,
        uuid: String?
    ) = uuid.whenNotNullOrBlank {
        _targets?.get(release.key)?.find {
            it.uuid.equals(uuid, ignoreCase = true)
        }
    }

    fun findUser(uuid: String?) = uuid.whenNotNullOrBlank {
        // Works in two passes: first it finds the list that contains the uuid, then the user
        // within that list. The first matching release list wins.
        _targets?.values?.find {
            it.any { userInfo ->
                userInfo.uuid.equals(uuid, ignoreCase = true)
            }
        }?.find {
            it.uuid.equals(uuid, ignoreCase = true)
        }
    }

    fun removeUser(
        release: Release,
        uuid: String
    ) {
        val result = _targets?.get(release.key)?.filter {
            !it.uuid.equals(uuid, ignoreCase = true)
        }
        _targets = _targets?.toMutableMap()?.apply {
            // A release with no entry gets an empty list, and a null map stays null.
            this[release.key] = result ?: listOf()
        }
    }

    /**
     * Finds the release targeted at [uuid] or the current device, first in [_targets], then in [groups],
     * falling back to [Release.Production]
     */
    fun getRelease(uuid: String? = null) = getTarget(uuid)
        ?: getGroup(uuid)
        ?: Release.Production

    private fun getTarget(uuid: String?) = _targets?.entries?.firstOrNull { (_, value) ->
        value.mapNotNull {
            it.uuid
        }.exists(uuid)
    }?.key?.getRelease()

    private fun getGroup(uuid: String?) = groups?.entries?.firstOrNull { (_, value) ->
        value.deviceIds?.exists(uuid) == true || value.deviceName.whenNotNullOrBlank {
            it.equals(
                Device.name,
                ignoreCase = true
            )
        } == true
    }?.key?.getRelease()

    private fun List<String>.exists(
        uuid: String?
    ) = any {
        // The current device's uuid matches whatever uuid is given, so an entry for the device
        // itself can be chosen before the requested one.
        it.equals(Device.uuid, ignoreCase = true) ||
                uuid.whenNotNullOrBlank { uuid ->
                    it.equals(
                        uuid,
                        ignoreCase = true
                    )
                } == true
    }
}

/**
 * For example, a release named "Beta" is stored and looked up under "beta".
 */
private val Release.key
    get() = name.lowercase()

/**
 * The block's result for a string with text; null for a null or blank one.
 */
private inline fun <T> String?.whenNotNullOrBlank(block: (String) -> T): T? =
    if (isNullOrBlank()) null else block(this)
