/*
 * Routes incoming cloud messages into the app. Token events go to the alerts repository.
 * Foreground messages become alert banners and are tracked in analytics. Push payloads are turned
 * into deeplinks. Both message paths depend on the shared launcher, and when it is null they show
 * nothing.
 */
package au.com.raltalin.mobilex.news.extension

import au.com.raltalin.mobilex.analytics.Analytics
import au.com.raltalin.mobilex.foundation.utils.AppProxy
import au.com.raltalin.mobilex.messages.CloudMessages
import au.com.raltalin.mobilex.news.analytics.AppAnalytics
import au.com.raltalin.mobilex.news.analytics.model.AnalyticsUserInteraction
import au.com.raltalin.mobilex.news.deeplink.Deeplink
import au.com.raltalin.mobilex.news.deeplink.DeeplinkSource
import au.com.raltalin.mobilex.news.deeplink.launcher
import au.com.raltalin.mobilex.news.dependencies.getAlertsRepository
import au.com.raltalin.mobilex.news.modules.common.model.AlertBannerUiModel
import kotlinx.coroutines.launch

/**
 * The argument is not read. Token handling is left to the alerts repository, and nothing happens
 * when the repository is null.
 */
fun handleToken(cloudMessages: CloudMessages?) {
    AppProxy.getAlertsRepository()?.handleToken()
}

// Shows the message as an alert banner when a launcher is available
fun handleRemoteMessage(title: String, message: String, imageUrl: String?, cidSubgroup: String?, payload: Map<String, Any>): Boolean {
    // Indicate the message was handled
    return launcher?.let {
        // The banner work is posted to the main scope, so true only means the message was handed
        // off, not that the banner has already appeared.
        AppProxy.mainScope.launch {
            // The deeplink is built only when the banner calls the trigger. It reads the "url"
            // entry, which is null when missing or not a String.
            val trigger = {
                val url = payload["url"] as? String
                Deeplink().interpret(url, DeeplinkSource.Alert, payload)
            }
            val model = AlertBannerUiModel.General(title, message, imageUrl, trigger)
            it.showAlertBanner(model, payload)

            // Analytics
            val value = cidSubgroup + ":" + message.toDashCase()
            // Records the banner display, with the subgroup and the dash-cased message joined by a
            // colon.
            val interaction = AnalyticsUserInteraction(AnalyticsUserInteraction.Type.AlertBanner, "display", value)
            (Analytics.shared as AppAnalytics).trackUserInteraction(interaction)
        }
        true
    } ?: false
}

/**
 * When the launcher is null the payload is dropped. Otherwise it is interpreted with the Push
 * source and no banner is shown.
 */
fun handleRemoteMessage(payload: HashMap<String, Any>) {
    launcher ?: return
    Deeplink().interpret(DeeplinkSource.Push, payload)
}
