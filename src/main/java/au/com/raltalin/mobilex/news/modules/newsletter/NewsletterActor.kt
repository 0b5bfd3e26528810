/*
 * Connects a NewsletterScene to a NewsletterWrapper. Once the wrapper's config emits, it sets the
 * user's newsletter flag, shows the signup form and agreement links, and starts forwarding email
 * tips, subscription updates and button state to the scene. User input goes to the wrapper.
 * Submitting shows a spinner, turns the signup result into a banner and analytics events, and may
 * schedule an automatic dismiss that release or close cancels.
 */
package au.com.raltalin.mobilex.news.modules.newsletter

import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.foundation.utils.Scheduler
import au.com.raltalin.mobilex.news.analytics.Screen
import au.com.raltalin.mobilex.news.analytics.model.AnalyticsUserInteraction
import au.com.raltalin.mobilex.news.domain.models.UserKeys
import au.com.raltalin.mobilex.news.modules.common.Actor
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.model.AlertBannerUiModel
import au.com.raltalin.mobilex.news.modules.newsletter.model.SubscriptionUiModel
import au.com.raltalin.mobilex.userdata.UserData

class NewsletterActor(
    scene: NewsletterScene,
    private val wrapper: NewsletterWrapper?,
) : Actor<NewsletterScene>(scene, wrapper) {

    /**
     * Creates its own NewsletterWrapper when only a scene is supplied.
     */
    constructor(scene: NewsletterScene) : this(scene, NewsletterWrapper())

    /**
     * Set only when config arrives in onLoad and read by onSubmitClick, so submits before then
     * never auto-dismiss.
     */
    private var closable = false

    /**
     * Keys are localised link labels; a missing wrapper or links object gives empty URLs, which
     * the click path ignores.
     */
    private val urls: Map<String, String> by lazy {
        mapOf(
            getLocalised("terms") to (wrapper?.links?.termsUrl ?: ""),
            getLocalised("privacy") to (wrapper?.links?.policyUrl ?: ""),
        )
    }

    private val scheduler by lazy { Scheduler() }

    override fun onRelease() {
        super.onRelease()
        // Cancels any queued auto-dismiss so it cannot reach the scene after release.
        scheduler.discard()
    }

    override fun onLoad(params: Map<String, Any>) {
        super.onLoad(params)
        titleRes = "newsletters"
        wrapper?.config?.observe(owner = this) { config ->
            UserData.shared.setBool(true, UserKeys.NEWSLETTER)
            // Example: extra_component equal to Component.Main's name makes the screen closable,
            // while a blank or absent value leaves it false.
            closable = params.closable(from = Component.Main)
            scene?.showSignup(subscriptions = config.first, email = config.second, closable = closable)
            scene?.showHyperlinks(text = getLocalised("newsletter_agreement"), links = urls)
            // These three observers are attached only after config has emitted.
            wrapper.tips.observe(owner = this) { message ->
                scene?.showEmailTips(message = message)
            }
            wrapper.update.observe(owner = this) { data ->
                scene?.update(subscription = data)
            }
            wrapper.button.observe(owner = this) { data ->
                scene?.updateButton(text = data.first, enabled = data.second)
            }
        }
    }

    override fun onActivate() {
        super.onActivate()
        trackScreen(screen = Screen.Newsletter)
    }

    fun onUrlClick(url: String?) {
        // Null or blank URLs are dropped before navigation.
        url?.ifBlank { null }?.let { showWeb(url = it) }
    }

    fun onEmailType(text: String?) {
        wrapper?.checkEmail(text = text)
    }

    fun onSubscriptionToggle(uiModel: SubscriptionUiModel, status: Boolean) {
        wrapper?.toggle(uiModel = uiModel, status = status)
    }

    fun onSubmitClick() {
        // The spinner stays up until the signup result arrives.
        scene?.showSpinner()
        wrapper?.signup(closable = closable)?.observe(owner = this) { data ->
            scene?.hideSpinner()
            // Result triple: first is success, second is the banner message, third is an optional
            // map of subscription keys to their new status.
            val success = data.first
            scene?.showAlertBanner(
                uiModel = when (success) {
                    true -> AlertBannerUiModel.Success(message = data.second)
                    false -> AlertBannerUiModel.Failed(message = data.second)
                }
            )
            (scheduler.takeIf { closable && success })?.enqueue(millseconds = 2_000, cancelable = true) {
                scene?.dismiss()
            }
            // Example: a map holding " Daily " to true tracks Subscribe with subType "Daily", and
            // a null map tracks nothing.
            data.third?.let { items ->
                items.forEach { entry ->
                    val type = when (entry.value) {
                        true -> AnalyticsUserInteraction.Type.Subscribe
                        false -> AnalyticsUserInteraction.Type.UnSubscribe
                    }
                    val interaction = AnalyticsUserInteraction(
                        type = type,
                        subType = entry.key.trim(),
                    )
                    trackUserInteraction(userInteraction = interaction)
                }
            }
        }
    }

    fun onCloseClick() {
        // Discarding first stops a queued auto-dismiss from calling dismiss a second time.
        scheduler.discard()
        scene?.dismiss()
    }

    private fun showWeb(url: String?) {
      url?.ifBlank { null }?.let {
          // The URL is passed to the web component under the extra_url key.
          scene?.navigate(to = Component.Web, from = Component.Newsletters, payload = mapOf("extra_url" to it))
      }
    }

}

// True only when the screen was opened from the given component.
fun Map<String, Any>.closable(from: Component): Boolean =
    this["extra_component"]?.let { it as? String }?.ifBlank { null }?.let { from.name == it } ?: false
