/*
 * String keys, most built by putting PREFIX in front so they read "extra_<name>". IS_TAG,
 * ADS_NAME, MSGID and PUSH have no prefix, so a check for PREFIX would not match them.
 */
package au.com.raltalin.mobilex.news.modules.common

object Extra {
    const val PREFIX = "extra_"
    const val TOPIC = "${PREFIX}topic"
    const val CATEGORY = "${PREFIX}category"
    const val STORY = "${PREFIX}story"
    const val STORIES = "${PREFIX}stories"
    const val POSITION = "${PREFIX}position"
    const val ITEMS = "${PREFIX}items"
    const val IS_TAG = "is_tag"
    const val BRIGHTSPOTID = "${PREFIX}brightspot_id"
    const val PATH = "${PREFIX}path"
    const val URL = "${PREFIX}url"
    /**
     * The value is "extra_video_id", not a form of the constant's name.
     */
    const val MPXID = "${PREFIX}video_id"
    /**
     * The value is "extra_is_live".
     */
    const val LIVE = "${PREFIX}is_live"
    const val VIDEO = "${PREFIX}video"
    const val COMPONENT = "${PREFIX}component"
    const val UUID = "${PREFIX}uuid"
    const val SLUG = "${PREFIX}slug"
    const val ADS_NAME = "ads_name"
    const val MARKETING_SEGMENT = "${PREFIX}marketing_segment"
    const val MARKETING_SUBGROUP = "${PREFIX}marketing_subgroup"
    const val ENABLE_SWIPE = "${PREFIX}enable_swipe"
    const val MSGID = "param_message_id"
    const val PUSH = "push_extra"
    const val ANALYTICS_SCREEN_OVERRIDE = "${PREFIX}analytics_screen_override"
    const val THUMBNAIL_URL = "${PREFIX}thumbnail_url"
    const val SHOULD_SHOW_ALERTS_BANNER = "${PREFIX}should_show_alerts_banner"
}
