/*
 * Declares the UserData key names under which configuration data is cached, and adds a target
 * property on UserData. The property stores a Release as its name string and reads it back through
 * getRelease, with "Production" passed as the fallback to getString.
 */
@file:JvmName("ConfigRepositoryKt")

package au.com.raltalin.mobilex.repo.repository.config

import au.com.raltalin.mobilex.data.Release
import au.com.raltalin.mobilex.repo.model.config.getRelease
import au.com.raltalin.mobilex.userdata.UserData

// UserData keys

private const val kKeyLanguagesOnly = "cache_languages_only"
private const val kKeyMultilingual = "cache_featured"
private const val kKeyLanguage = "cache_languages"
private const val kKeyTopLanguage = "cache_top_languages"
private const val kKeyPromotion = "cache_promotion"
private const val kKeyShows = "cache_shows"
private const val kKeyChannels = "cache_channels"
private const val kKeyFeatured = "cache_featured"
private const val kKeyCss = "cache_css_style"
private const val kKeyGroups = "cache_groups"
/**
 * The {NAME} token matches kNameTag. For example, locations AU and NZ join as m_au_m_nz, which
 * gives the key cache_m_au_m_nz_topics.
 */
private const val kKeyTopicsCache = "cache_{NAME}_topics"
private const val kKeyUpgrade = "cache_version_upgrade"
private const val kKeyAppConfig = "cache_app_config"
private const val kKeyDebugTopics = "cache_debug_topics"
private const val kNameTag = "{NAME}"
private const val kCacheTimestamp = "_timestamp"
private const val kUserTarget = "key_user_target"

const val INVALID_CACHE = 0L

private const val kUpgradeStatus = "key_upgrade_status"
internal var UserData.target: Release
    get() {
        return getString(kUserTarget, "Production").getRelease()
    }
    set(value) {
        // Stores value.name under kUserTarget, so the getter can map that string back through
        // getRelease.
        setString(value.name, kUserTarget)
    }
