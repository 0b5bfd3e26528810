/*
 * Declares the view callbacks that NewsletterActor drives: signup form setup, agreement links,
 * email hints, per-subscription refresh, and the submit button's label and enabled state.
 */
package au.com.raltalin.mobilex.news.modules.newsletter

import au.com.raltalin.mobilex.news.modules.common.Scene
import au.com.raltalin.mobilex.news.modules.newsletter.model.SubscriptionUiModel

interface NewsletterScene : Scene {
    fun showEmailTips(message: String)
    fun showHyperlinks(text: String, links: Map<String, String>)
    fun showSignup(subscriptions: List<SubscriptionUiModel>, email: String, closable: Boolean)
    fun update(subscription: SubscriptionUiModel)
    fun updateButton(text: String, enabled: Boolean)
}
