/*
 * String key names kept in one object, so every piece of code reading or writing the same value
 * uses one shared name. All keys are fixed literals except NEWSLETTER, which is built from the
 * bundle id.
 */
package au.com.raltalin.mobilex.news.domain.models

import au.com.raltalin.mobilex.foundation.utils.Manifest

object UserKeys {

    /**
     * Set once, when the object is first accessed and before NEWSLETTER, which depends on it.
     */
    private val bundleId = Manifest.bundleId

    /**
     * Not const because its value comes from Manifest.bundleId at runtime; every const key below
     * is a compile-time literal inlined into its callers.
     */
    val NEWSLETTER = "$bundleId.second_time"

    /**
     * The string values themselves are the keys, so editing one makes callers use a different
     * name; the constant names can change freely.
     */
    const val AUTH_INFO = "key_auth_info"
    const val MPX_INFO = "key_mpx_info"
    const val UI_THEME = "key_ui_theme"
    const val NOTIFICATION_SUBSCRIPTION_TIMESTAMP = "key_resubscribe"
    const val ALERTS_STATUS = "key_alerts_status"
    const val ALERTS_TIMESTAMP = "key_alerts_timestamp"
    const val ALERTS_TOPICS_SEEN = "key_alerts_topics_seen"
    const val ALERTS_TOPICS_NEW_TIMESTAMP = "key_alerts_topics_new_timestamp"
    const val CAMPAIGN_TIMESTAMP = "campaign_timestamp"
    const val SCHEDULE_TIMESTAMP = "schedule_timestamp"
    const val NEWSLETTER_SUBSCRIPTIONS = "key_newsletter_subscriptions"
    const val NEWSLETTER_TIMESTAMP = "key_newsletter_timestamp"
    const val DEVELOPER_MODE_ACTIVATED = "key_developer_mode_activated"
    const val FONT_SCALE = "key_font_scale"
    const val TRACKING_PERMISSION = "key_tracking_permission"
    const val PUSH_PERMISSION = "key_push_permission"
    const val APP_VERSION = "key_app_version"
    const val APP_TRACKING = "apple_tracking"
    const val VIDEO_ASSET = "news_video_asset"
    const val VIDEO_MPXID = "news_video_mpxid"
    const val VIDEO_CMSID = "news_video_cmsid"
    const val ENVIRONMENT = "environment_config"
    const val VIDEO_STREAM_URL_DECRYPTION_KEY = "video_stream_url_decryption_key"
    const val ANALYTICS_ID = "key_analytics_id"
    const val WIDGET_TOPIC = "widget_topic"
    const val INSTALL_REFERRER = "install_referrer_status"
    const val USER_EMAIL = "user_email"
    const val ADOBE_ECID = "adobe_ecid"

}
