/*
 * Typed accessors over the UserData key-value store: each property reads a fixed key, parses or
 * deserializes it, and falls back to a default when the value is blank or unrecognised. Setters
 * write the serialized form, or delete the key when given null or, for auth and mpx info, values
 * they refuse. Several results also depend on Manifest build flags, the device OS and OS settings,
 * such as the endpoint, dark mode and widget storage. The RemoteData helper logs a sync error and
 * then runs its completion.
 */
package au.com.raltalin.mobilex.news.extension

import au.com.raltalin.mobilex.data.Endpoint
import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.data.Release
import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.OsType
import au.com.raltalin.mobilex.foundation.res.Resource
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.news.analytics.model.AppTrackingStatus
import au.com.raltalin.mobilex.news.domain.models.FontScale
import au.com.raltalin.mobilex.news.modules.common.model.AuthInfo
import au.com.raltalin.mobilex.news.modules.common.model.MpxInfo
import au.com.raltalin.mobilex.repo.model.config.Topic
import au.com.raltalin.mobilex.repo.repository.endpoint
import au.com.raltalin.mobilex.repo.repository.config.target
import au.com.raltalin.mobilex.settings.OsSettings
import au.com.raltalin.mobilex.settings.UiTheme
import au.com.raltalin.mobilex.userdata.RemoteData
import au.com.raltalin.mobilex.userdata.UserData

/**
 * A user counts as new until install_referrer_status is stored as true.
 */
val UserData.isNewUser: Boolean get() = !getBool("install_referrer_status", false)

/**
 * Only existing users whose saved app version differs from the manifest version count as updating.
 */
val UserData.isNewUpdate: Boolean get() = !isNewUser && getString("key_app_version") != Manifest.version

/**
 * Dev builds read the endpoint label from the environment_config resource, defaulting to QA's
 * label; other builds use PROD.
 */
private val Manifest.Companion.endpoint: Endpoint get() = if (isDev) Endpoint.fromLabel(Resource.getString("environment_config", Endpoint.QA.label)) else Endpoint.PROD

// Falls back to the build's default endpoint and stores it when nothing usable is saved.
val UserData.endpoint: Endpoint
    get() = getString("environment_config").takeIf { it.isNotBlank() }?.endpoint ?: run {
        // The synchronous write stores the default before it is returned, so the next read finds a
        // saved label.
        setStringSync(Manifest.endpoint.label, "environment_config")
        Manifest.endpoint
    }

/**
 * True only when the target's priority ranks above the Beta release.
 */
val UserData.alpha: Boolean get() = target.priority > Release.Beta.priority

val UserData.alphaOrDebug: Boolean get() = Manifest.isDebug || alpha

/**
 * Stored as the enum ordinal, defaulting to Origin's ordinal.
 */
var UserData.fontScale: FontScale
    get() = FontScale.entries[getLong("key_font_scale", FontScale.Origin.ordinal.toLong()).toInt()]
    set(value) {
        setLong(value.ordinal.toLong(), "key_font_scale")
    }

val Manifest.Companion.isDev: Boolean get() = bundleId.contains("dev")

val Device.Companion.darkModeSupported: Boolean get() = available("10.0", OsType.Android) || available("13.0", OsType.iOS)

/**
 * Android widgets use the shared store; iOS reads a separately named group store.
 */
val UserData.Companion.widget: UserData get() = when (Device.osType) {
    OsType.Android -> shared
    OsType.iOS -> UserData("group.APP_GROUP_ID")
}

var UserData.theme: UiTheme
    get() = getString("key_ui_theme", "Light").takeIf { it.isNotBlank() }?.run {
        UiTheme.entries.find { it.name == this }
    } ?: UiTheme.Light
    set(value) {
        setString(value.name, "key_ui_theme")
    }

/**
 * Dark applies for the Dark theme, or for Default while the OS is in dark mode, and only where
 * darkModeSupported holds.
 */
val UserData.darkMode: Boolean get() = theme.let { theme -> theme == UiTheme.Dark || theme == UiTheme.Default && OsSettings.darkMode } && Device.darkModeSupported

val UserData.logoRes: String get() = "ic_news_${if (darkMode) "dark" else "light"}"

var UserData.topic: Topic? get() = getString("widget_topic", "").takeIf { it.isNotBlank() }?.run {
    deserialize(Topic.serializer())
}
    set(topic) {
        // A null topic removes the key, so the getter then yields null and topicName falls back to
        // "Just In".
        topic?.run {
            setString(serialize(Topic.serializer()), "widget_topic")
        } ?: delete("widget_topic")
    }

var UserData.authInfo: AuthInfo? get() = getString("key_auth_info", "").takeIf { it.isNotBlank() }?.run {
    deserialize(AuthInfo.serializer())
}
    set(authInfo) {
        // Info with a blank host or user is not stored; any saved value is deleted instead.
        authInfo?.takeIf { it.host.isNotBlank() && it.user.isNotBlank() }?.run {
            setString(serialize(AuthInfo.serializer()), "key_auth_info")
        } ?: delete("key_auth_info")
    }

/**
 * Outside dev alpha builds this yields null even when a value is stored, and the setter deletes
 * instead of writing.
 */
var UserData.mpxInfo: MpxInfo? get() = if (!Manifest.isDev || !alpha) null else getString("key_mpx_info", "").takeIf { it.isNotBlank() }?.run {
    deserialize(MpxInfo.serializer())
}
    set(mpxInfo) {
        mpxInfo?.takeIf { Manifest.isDev && alpha }?.run {
            setString(serialize(MpxInfo.serializer()), "key_mpx_info")
        } ?: delete("key_mpx_info")
    }

val UserData.appTrackingStatus: AppTrackingStatus
    get() = ("apple_tracking".takeIf { exists(it) })?.run {
        getString(this)
    }?.run {
        AppTrackingStatus.entries.find { it.value == this }
    } ?: AppTrackingStatus.NotDetermined

val UserData.topicName: String get() = topic?.name ?: "Just In"

val UserData.latestCurated: String get() = "latest"

/**
 * Fallback topic built from the "latest" key and the current topic name.
 */
val UserData.default: Topic get() = Topic(latestCurated, topicName, latestCurated, "latest")

/**
 * completion runs once synchronise calls back, whether or not an error was passed.
 */
fun RemoteData.sync(completion: () -> Unit = {}) {
    synchronise {
        err ->
        err?.run {
            Logger.d("RemoteData failed to initialise with error: $this")
        }
        completion()
    }
}

val UserData.enableCast: Boolean get() = false
