/*
 * Routes incoming deep links and push payloads to app screens through a Launcher, and records a
 * deeplink analytics event for most routes. Entry is one of two interpret overloads: one takes a
 * link string directly, the other reads the url and type from a push payload and may divert to a
 * live blog refresh or the watch screen first. handleUrl then dispatches on the URL scheme to the
 * shortcut, widget, in-app action, app-link or plain-link handler. Plain links on a foreign host
 * open the web component; all other links pass through launchComponent, which picks the screen
 * from the third segment of the split path. Launches go through launcher?., so when it is null no
 * screen opens, but tracking that runs before the launch still happens.
 */
package au.com.raltalin.mobilex.news.deeplink

import au.com.raltalin.mobilex.analytics.Analytics
import au.com.raltalin.mobilex.analytics.model.AnalyticsDeeplink
import au.com.raltalin.mobilex.analytics.model.AnalyticsDeeplinkAlerts
import au.com.raltalin.mobilex.analytics.model.AnalyticsDeeplinkMarketing
import au.com.raltalin.mobilex.analytics.model.AnalyticsType
import au.com.raltalin.mobilex.foundation.net.Url
import au.com.raltalin.mobilex.foundation.utils.toDateTime
import au.com.raltalin.mobilex.news.analytics.AppAnalytics
import au.com.raltalin.mobilex.news.analytics.model.AnalyticsUserInteraction
import au.com.raltalin.mobilex.news.analytics.model.AppAnalyticsData
import au.com.raltalin.mobilex.news.extension.default
import au.com.raltalin.mobilex.news.extension.endpoint
import au.com.raltalin.mobilex.news.extension.toDashCase
import au.com.raltalin.mobilex.news.extension.topic
import au.com.raltalin.mobilex.news.extension.widget
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.model.AlertBannerUiModel
import au.com.raltalin.mobilex.repo.repository.baseUrl
import au.com.raltalin.mobilex.userdata.UserData

/**
 * Stateless apart from the launcher it calls; every route reads UserData and Analytics.shared at
 * call time.
 */
class Deeplink {

    /**
     * Receives the chosen component with an extras map built here, using keys such as extra_url,
     * extra_component and push_extra.
     */
    interface Launcher {

        fun launch(component: Component, payload: Map<String, Any?>)

        fun showRefreshLiveBlogPosts(articleId: String)

        fun showAlertBanner(uiModel: AlertBannerUiModel, payload: Map<String, Any>)
    }

    private fun getAnalytics(): AppAnalytics? = Analytics.shared as? AppAnalytics

    /**
     * Alert data is built only for Alert and Push sources; the link is handed to handleUrl as is,
     * so a null or blank link ends on Main.
     */
    fun interpret(deeplink: String?, source: DeeplinkSource, payload: Map<String, Any?> = mapOf()) {
        val utm = payload[Keys.UTM] as? String
        val gsmId = payload[Keys.GSM_ID] as? String
        val alertsData = if (source.isPush()) payload.buildAlertsData() else null

        handleUrl(deeplink, utm, gsmId, source, alertsData)
    }

    /**
     * Payload-only entry: the payload type decides the route, and only types matching no branch
     * look at the payload url.
     */
    fun interpret(source: DeeplinkSource, payload: Map<String, Any?> = mapOf()) {
        val utm = payload[Keys.UTM] as? String
        val gsmId = payload[Keys.GSM_ID] as? String
        val alertsData = if (source.isPush()) payload.buildAlertsData() else null
        // Trimmed and blank-checked, so a url of spaces becomes null and counts as home below.
        val url = (payload[Keys.URL] as? String)?.trim().takeIf { !it.isNullOrBlank() }
        // Exact, case-sensitive match on the type string; a missing or unknown type gives null.
        // Article and PodcastEpisode also fall through to the url branch.
        val pushType = PushType.entries.find { it.value == payload[Keys.TYPE] as? String }

        when (pushType) {
            PushType.LiveBlog -> {
                // Live blog pushes are not tracked, and nothing happens when the article id is
                // missing or blank.
                val articleId = payload[Keys.ARTICLE_ID] as? String
                handleLiveBlog(articleId)
            }

            PushType.WorldNews -> {
                showWatch(utm, gsmId, source, alertsData)
            }

            else -> {
                // "/" and "/news" are compared without case, so a url of "/NEWS" also opens Main.
                if (url.isNullOrBlank() || url.equals(URL.BLANK, true) || url.equals(URL.HOME, true)) {
                    showMain(url = url, utm, gsmId, source, alertsData)
                } else {
                    this.handleUrl(url, utm, gsmId, source, alertsData)
                }
            }
        }
    }

    private fun showMain(url: String?, utm: String?, gsmId: String?, source: DeeplinkSource, alertsData: AnalyticsDeeplinkAlerts?) {
        // There is no uri here, so the campaign id is the utm or a generated id with home as both
        // segment and subgroup.
        val campaignId = buildCampaignId(utm, uri = null, marketingSegment = Constants.HOME, marketingSubgroup = Constants.HOME,  source = source)
        // Tracked against a synthetic URL; for source Push it is the app-scheme base plus
        // /news/deeplink/push.
        trackLink(url = getUrl(source), campaignId, AnalyticsDeeplink(source = source.name, alerts = alertsData))
        launcher?.launch(
            Component.Main,
            mapOf(
                "extra_component" to Component.Main.name,
                "extra_url" to (url.orEmpty()),
                "param_message_id" to gsmId,
                "push_extra" to source.isPush()
            )
        )
    }

    private fun showWatch(utm: String?, gsmId: String?, source: DeeplinkSource, alertsData: AnalyticsDeeplinkAlerts?) {
        // Ownership "image" is set only when the push carried a non-blank image url.
        val ownership = if (alertsData?.imageUrl.isNullOrBlank()) null else Constants.PUSH_IMAGE_OWNERSHIP
        val campaignId = buildCampaignId(utm, uri = null, marketingSegment = Constants.WATCH, marketingSubgroup = alertsData?.cidSubgroup, source = source, marketingOwnership = ownership)
        trackLink(url = getUrl(source), campaignId, AnalyticsDeeplink(source = source.name, alerts = alertsData))
        launcher?.launch(
            Component.Main,
            mapOf(
                "extra_component" to "Watch",
                "param_message_id" to gsmId,
                "push_extra" to source.isPush()
            )
        )
    }

    private fun handleLiveBlog(articleId: String?) {
        if (!articleId.isNullOrBlank()) {
            launcher?.showRefreshLiveBlogPosts(articleId)
        }
    }

    /**
     * alertsData defaults to null for callers that have no push data.
     */
    private fun handleUrl(urlString: String?, utm: String?, gsmId: String?, source: DeeplinkSource, alertsData: AnalyticsDeeplinkAlerts? = null) {
        if (urlString.isNullOrBlank()) {
            showMain(url = urlString, utm, gsmId, source, alertsData)
        } else {
            val url = Url.from(urlString)

            // Branches are tried in order against each source's scheme; a scheme matching none
            // goes to handleUrlFromLink.
            when(url.scheme) {
                DeeplinkSource.Shortcut.scheme -> this.handleUrlFromShortcuts(url, source)
                DeeplinkSource.Widget.scheme -> this.handleUrlFromWidget(source)
                DeeplinkSource.NewsApp.scheme -> this.handleUrlFromInAppAction(url)
                DeeplinkSource.AppLink.scheme -> this.handleUrlFromURLScheme(utm, url, source)
                else -> this.handleUrlFromLink(url, utm, gsmId, source, alertsData)
            }
        }
    }

    private fun handleUrlFromShortcuts(uri: Url, source: DeeplinkSource) {
        // Every non-letter is stripped, so "/Main" becomes "Main". It must then equal an enum name
        // exactly, or the method returns without tracking or launching.
        val componentPath = uri.path?.replace("[^A-Za-z]".toRegex(), "")
        val component = Component.entries.find { it.name == componentPath } ?: return
        // The query is copied unchanged; in the plus below the right-hand map wins, so
        // extra_category always holds the source name.
        val query = uri.queries?.associateWith { uri.queryParam(it) } ?: mapOf()
        val data = query + mapOf("extra_category" to source.name)
        val subgroup = (data["extra_marketing_subgroup"] as? String)?.lowercase()
        val segment = (data["extra_marketing_segment"] as? String)?.lowercase()

        // Tracking needs both marketing keys in the query; otherwise the component still launches,
        // untracked.
        if (subgroup != null && segment != null) {
            val campaignId = buildCampaignId(utm = null, uri = null, marketingSegment = segment, marketingSubgroup = subgroup, source = source)
            trackLink(url = getUrl(source), campaignId, AnalyticsDeeplink(source = source.name))
        }

        launcher?.launch(component, data)
    }

    private fun handleUrlFromWidget(source: DeeplinkSource) {
        val widget = UserData.widget
        // Falls back to the widget default topic when none is chosen.
        val topic = UserData.widget.topic ?: widget.default

        launcher?.launch(Component.Topic, mapOf(
            "ads_name" to topic.adsTag.orEmpty(),
            "extra_uuid" to topic.uuid.orEmpty(),
            "extra_topic" to topic.name,
            "extra_category" to source.name,
        ))

        // Tracking happens after the launch and is skipped for a blank topic name.
        topic.name.takeIf { !it.isBlank() }?.let { name ->
            val campaignId = buildCampaignId(utm = null, uri = null, marketingSegment = Constants.COLLECTION, marketingSubgroup = name, source = source)
            trackLink(url = getUrl(source), campaignId, AnalyticsDeeplink(source = source.name))
        }
    }

    private fun handleUrlFromInAppAction(uri: Url) {
        // The parameter read is "component", since the prefix is stripped; "?component=topic"
        // matches the Topic entry without regard to case.
        val componentValue = uri.queryParam("extra_component".replace("extra_", ""))
            .takeIf { !it.isNullOrBlank() } ?: return

        val component = Component.entries.find { it.name.equals(componentValue, true) } ?: return

        // Drops every key that is a substring of "extra_component", such as "component". Each
        // remaining key gets the extra_ prefix, and a missing value becomes "".
        val keys = uri.queries?.filter { !"extra_component".contains(it) }
        val data: Map<String, Any?> = keys?.associate { key -> "extra_$key" to (uri.queryParam(key) ?: "") } ?: mapOf()
        launcher?.launch(component, data)
    }

    private fun handleUrlFromURLScheme(utm: String?, uri: Url, source: DeeplinkSource) {
        val path = "/${uri.host}${uri.path}"
        val campaignId = buildCampaignId(utm, uri, source, marketingSegment = Constants.ARTICLE)
        // The campaign id uses the incoming source, but the launch and its tracking are labelled
        // AppLink.
        launchComponent(uri = uri, path = path, campaignId = campaignId, source = DeeplinkSource.AppLink)
    }

    private fun handleUrlFromLink(uri: Url, utm: String?, gsmId: String?, source: DeeplinkSource, alertsData: AnalyticsDeeplinkAlerts?) {
        val host = uri.host
        // A null or blank host counts as the app's own content and takes the else branch.
        if (!host.isNullOrBlank() && !getValidHost(host)) { // Foreign host opens in the web component
            val campaignId = buildCampaignId(utm, uri, source, marketingSegment = Constants.WEB)
            trackLink(url = getUrl(source), campaignId, AnalyticsDeeplink(source = source.name, alerts = alertsData))
            launcher?.launch(
                Component.Web,
                mapOf(
                    "extra_component" to "Web",
                    "param_message_id" to gsmId,
                    "extra_url" to uri.string,
                    "push_extra" to source.isPush()
                )
            )
        } else { // News components
            // Adds a leading slash so the segment index used below lines up.
            val path = uri.path?.takeIf { it.startsWith("/") } ?: "/${uri.path}"
            val marketingSegment = marketingSegmentForPath(path)
            val ownership = if (alertsData?.imageUrl.isNullOrBlank()) null else Constants.PUSH_IMAGE_OWNERSHIP
            val campaignId = buildCampaignId(utm, uri, source, marketingSegment = marketingSegment, marketingSubgroup = alertsData?.cidSubgroup, marketingOwnership = ownership)
            launchComponent(uri, path, campaignId, source, alertsData)
        }
    }

    /**
     * Reads did and dlb from the URL into the marketing data, which is set on the caller's object.
     * Any existing cid-style parameters are then replaced with campaignId.
     */
    private fun trackLink(url: String, campaignId: String, deeplinkData: AnalyticsDeeplink) {
        val uri = Url.from(url)
        val deliveryId = uri.queryParam(Keys.DELIVERY_ID)
        val deliveryLabel = uri.queryParam(Keys.DELIVERY_LABEL)
        deeplinkData.marketing = AnalyticsDeeplinkMarketing(campaignId = campaignId, deliveryId = deliveryId, deliveryLabel = deliveryLabel)
        val link = uri
            .clearParam(Keys.CID)
            .clearParam(Keys.DEEPLINK_ID)
            .clearParam(Keys.CAMPAIGN_CODE)
            .addParam(Keys.DEEPLINK_ID, campaignId)
            .addParam(Keys.CAMPAIGN_CODE, campaignId)
        // Nothing is sent when the rebuilt URL is blank, and nothing is sent when Analytics.shared
        // is not an AppAnalytics.
        val trackingUrl = link.string.takeIf { !it.isNullOrBlank() } ?: return
        val events = AppAnalyticsData(AnalyticsType.Deeplink, deeplink = deeplinkData)
        getAnalytics()?.trackDeeplink(url = trackingUrl, data = events)
    }

    // Endpoint base URL with the web scheme swapped for the app's own scheme
    private fun getBaseUrl(): String {
        val baseUrl = UserData.shared.endpoint.baseUrl.replace("https", DeeplinkSource.NewsApp.scheme)
        return baseUrl.replace("http", DeeplinkSource.NewsApp.scheme)
    }

    private fun getValidHost(host: String): Boolean {
        val domain = "newsportal.example"
        return host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)
    }

    private fun componentForPath(path: String): Component {
        // Example: "/news/article/x" splits into ["", "news", "article", "x"], so index 2 is
        // "article" and Articles is chosen. "/news" has no index 2 and gives Main.
        val pathComponent = path.replace("/?", "?").split("/")
            .getOrNull(Constants.COMPONENT_PATH_INDEX) ?: return Component.Main
        return when (pathComponent) {
            Constants.ARTICLE,
            Constants.ARTICLE_THE_FEED,
            Constants.ARTICLE_SMALL_BUSINESS_SECRETS,
            Constants.ARTICLE_DATELINE,
            Constants.ARTICLE_INSIGHT -> Component.Articles
            // Tag, collection and topic paths all open the topic screen; any other segment opens
            // the web component.
            Constants.TAG,
            Constants.COLLECTION,
            Constants.TOPIC -> Component.Topic
            else -> Component.Web
        }
    }

    /**
     * Uses the same segment as componentForPath, but maps it to the campaign location: article
     * variants give article, tag/collection/topic give topic, a short path gives home, and
     * anything else gives web.
     */
    private fun marketingSegmentForPath(path: String): String {
        val pathComponent = path.replace("/?", "?").split("/")
            .getOrNull(Constants.COMPONENT_PATH_INDEX) ?: return Constants.HOME
        return when (pathComponent) {
            Constants.ARTICLE_DATELINE -> Constants.ARTICLE
            Constants.ARTICLE_THE_FEED -> Constants.ARTICLE
            Constants.ARTICLE_SMALL_BUSINESS_SECRETS -> Constants.ARTICLE
            Constants.ARTICLE_INSIGHT -> Constants.ARTICLE
            Constants.COLLECTION -> Constants.TOPIC
            Constants.TOPIC -> Constants.TOPIC
            Constants.TAG -> Constants.TOPIC
            Constants.ARTICLE -> Constants.ARTICLE
            else -> Constants.WEB
        }
    }

    private fun adsTagForPath(path: String): String? {
        // Takes the last segment; a trailing slash yields an empty tag.
        return path.split('/').lastOrNull()
    }

    /**
     * Each analytics_* value that is not a String becomes null.
     */
    private fun Map<String, Any?>.buildAlertsData(): AnalyticsDeeplinkAlerts {
        val id = this[AnalyticsKeys.ID] as? String
        val title = this[AnalyticsKeys.TITLE] as? String
        val body = this[AnalyticsKeys.BODY] as? String
        val topic = this[AnalyticsKeys.TOPIC] as? String
        val sentTime = this[AnalyticsKeys.SENT_TIME] as? String
        val imageUrl = this[AnalyticsKeys.IMAGE_URL] as? String
        val cidSubgroup = this[AnalyticsKeys.CID_SUBGROUP] as? String
        // Only the path of the push url is kept for analytics.
        val url = Url.from(this[Keys.URL] as? String)

        // The sent time is read as epoch numbers in a string and formatted in Sydney time; a
        // non-numeric string makes toLong throw.
        val dateTime = sentTime?.toLong()?.toDateTime(Constants.DATE_TIME_PATTERN, Constants.SYDNEY_TIMEZONE)

        return AnalyticsDeeplinkAlerts(id = id, title = title, body = body, sentTime = dateTime, topic = topic, url = url.path, imageUrl = imageUrl, cidSubgroup = cidSubgroup)
    }

    private fun launchComponent(uri: Url, path: String, campaignId: String, source: DeeplinkSource, alertsData: AnalyticsDeeplinkAlerts? = null) {
        // Alert taps also log an alert-banner click valued "subgroup:dash-cased-body"; a missing
        // part prints as "null".
        if (source == DeeplinkSource.Alert) {
            val subgroup = alertsData?.cidSubgroup
            val body = alertsData?.body?.toDashCase()
            val userInteraction = AnalyticsUserInteraction(type = AnalyticsUserInteraction.Type.AlertBanner, subType = "click", value = "$subgroup:$body" )
            getAnalytics()?.trackUserInteraction(userInteraction)
        }

        // Relative paths and app-link URLs are rebuilt on the real endpoint base; any other URL is
        // used unchanged.
        val fullUrl = if (uri.host.isNullOrBlank() || uri.scheme.equals(DeeplinkSource.AppLink.scheme, true)) {
            "${UserData.shared.endpoint.baseUrl}$path"
        } else {
            uri.string
        }
        trackLink(url = fullUrl, campaignId, AnalyticsDeeplink(source = source.name, alerts = alertsData))
        val component = componentForPath(path)
        val adsTag = adsTagForPath(path)
        val data = when (component) {
            Component.Articles -> {
                mapOf(
                    "extra_component" to Component.Articles.name,
                    "extra_slug" to path,
                    "extra_url" to fullUrl,
                    "push_extra" to source.isPush(),
                    "extra_category" to source.name,
                )
            }
            Component.Topic -> {
                // Every "topic" in the path becomes "collection", so "/news/topic/sport" is sent
                // as the uuid "/news/collection/sport".
                val internalSchemeConversion = if (path.contains(Constants.TOPIC))
                    path.replace(Constants.TOPIC, Constants.COLLECTION) else path
                mapOf(
                    "extra_url" to fullUrl,
                    "extra_uuid" to internalSchemeConversion,
                    "ads_name" to adsTag
                )
            }
            // Main gets only the Home marker; any other component gets an empty map.
            Component.Main -> mapOf("extra_component" to "Home")
            Component.Web -> mapOf("extra_url" to fullUrl, "ads_name" to adsTag)
            else -> mapOf()
        }
        launcher?.launch(component, data)
    }

    private fun buildCampaignId(utm: String?, uri: Url?, source: DeeplinkSource, marketingSegment: String?, marketingSubgroup: String? = null, marketingOwnership: String? = null): String {
        // Precedence: a non-blank utm wins, then a non-blank cid query parameter, then a generated
        // id. For example, with a null utm and ?cid=abc the result is "abc".
        return utm.takeIf{ !it.isNullOrBlank() } ?:
        (uri?.queryParam("cid").takeIf{ !it.isNullOrBlank() } ?: MarketingCampaign(source = source, subgroup = marketingSubgroup, location = marketingSegment.orEmpty(), ownership = marketingOwnership).ID)
    }

    private fun getUrl(source: DeeplinkSource): String {
        val sourceName = source.name.lowercase()
        return "${getBaseUrl()}/news/deeplink/$sourceName"
    }

    /**
     * Both Alert and Push count as push sources for alert data and push_extra.
     */
    private fun DeeplinkSource.isPush() = this == DeeplinkSource.Alert || this == DeeplinkSource.Push

    private object Constants {
        const val HOME = "home"
        const val WEB = "web"
        const val COLLECTION = "collection"
        const val TOPIC = "topic"
        const val TAG = "tag"
        const val ARTICLE = "article"
        const val WATCH = "watch"
        const val PUSH_IMAGE_OWNERSHIP = "image"
        const val ARTICLE_THE_FEED = "the-feed"
        const val ARTICLE_SMALL_BUSINESS_SECRETS = "small-business-secrets"
        const val ARTICLE_DATELINE = "dateline"
        const val ARTICLE_INSIGHT = "insight"
        const val DATE_TIME_PATTERN = "yyyy/MM/dd, HH:mm:ss"
        const val SYDNEY_TIMEZONE = "Australia/Sydney"
        /**
         * Index into the "/"-split path; the leading slash makes index 0 empty, so this is the
         * second named segment.
         */
        const val COMPONENT_PATH_INDEX = 2
    }

    private object Keys {
        const val URL = "url"
        const val GSM_ID = "google.message_id"
        const val UTM = "utm"
        const val CID = "cid"
        const val DEEPLINK_ID = "a.deeplink.id"
        const val CAMPAIGN_CODE = "a.launch.campaign.trackingcode"
        const val DELIVERY_ID = "did"
        const val DELIVERY_LABEL = "dlb"
        const val ARTICLE_ID = "article_id"
        const val TYPE = "type"
    }

    private object AnalyticsKeys {
        const val ID = "analytics_id"
        const val TITLE = "analytics_title"
        const val BODY = "analytics_body"
        const val TOPIC = "analytics_topic"
        const val SENT_TIME = "analytics_sent_time"
        const val IMAGE_URL = "analytics_image_url"
        const val CID_SUBGROUP = "analytics_cid_subgroup"
    }

    private object URL {
        const val HOME = "/news"
        const val BLANK = "/"
    }

    /**
     * Matched against the payload's type value; only LiveBlog and WorldNews get dedicated routes.
     */
    private enum class PushType(val value: String) {
        Article("article"),
        PodcastEpisode("podcast-episode"),
        LiveBlog("live-blog"),
        WorldNews("sbs-news-livestream")
    }
}
