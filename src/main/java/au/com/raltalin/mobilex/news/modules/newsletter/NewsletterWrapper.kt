/*
 * Holds the state of the newsletter signup screen: which of three services are selected, the typed
 * email, and the button label and enabled state, all pushed to the view through Dispatch values.
 * Selections start from the subscriptions stored in UserData. toggle and checkEmail change them
 * and re-sync the button. signup sends them through UserRepository and, on success, writes the
 * email and the selected services back to UserData.
 */
package au.com.raltalin.mobilex.news.modules.newsletter

import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.news.domain.repositories.ConfigRepository
import au.com.raltalin.mobilex.news.modules.common.Wrapper
import au.com.raltalin.mobilex.news.modules.newsletter.model.SubscriptionUiModel
import au.com.raltalin.mobilex.repo.model.config.Links
import au.com.raltalin.mobilex.repo.repository.user.UserRepository
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import au.com.raltalin.mobilex.userdata.UserData
import org.koin.core.component.inject

class NewsletterWrapper: Wrapper() {

    private val configRepository: ConfigRepository? by inject<ConfigRepository>()

    private val userRepository: UserRepository? by inject<UserRepository>()

    private val userData by lazy { UserData.shared }

    /**
     * Read fresh on each access; holds the hyphenated ids written by signup, such as "news-am,
     * news-pm".
     */
    private val userSubs get() = userData.getString("key_newsletter_subscriptions")

    /**
     * Replaced by the stored email on the first access of config, and by each checkEmail call.
     */
    private var email: String = ""

    private val emailErrMsg by lazy { getLocalised("newsletter_email_is_invalid") }

    private val prefix by lazy { "news" }

    private val postfix by lazy { listOf("am", "pm", "we") }

    // With no stored subscriptions every service starts enabled
    private val services: MutableMap<String, Boolean> by lazy {
        // Keys drop the hyphen, e.g. "newsam". The map is built once on first access, so later
        // writes to the stored subscriptions do not rebuild it.
        postfix.map {
            "$prefix$it" to (if (userSubs.isEmpty()) true else userSubs.contains("$prefix-$it"))
        }.toMap().toMutableMap()
    }

    /**
     * Keys as sent to the backend: "newswe" becomes "newsweekend" and the others are unchanged,
     * e.g. {newsam=true, newspm=false, newsweekend=true}.
     */
    private val subscriptions get() = services.mapKeys { (k, _) -> k.replace("${prefix}we", "${prefix}weekend") }

    /**
     * Emits one model per service in postfix order, paired with the stored email. The first read
     * also copies that email into email and updates the button.
     */
    val config: Dispatch<Pair<List<SubscriptionUiModel>, String>> by lazy { Dispatch<Pair<List<SubscriptionUiModel>, String>>().apply {
        value = postfix.map {
            "$prefix$it".let { id ->
                SubscriptionUiModel(id, getLocalised("service_$it"), services[id] ?: false)
            }
        } to persistEmail.also {
            email = it }
        syncButton(email)
    } }

    val tips by lazy { Dispatch<String>() }

    val update by lazy { Dispatch<SubscriptionUiModel>() }

    val button by lazy { Dispatch<Pair<String, Boolean>>() }

    val links: Links? get() = configRepository?.config?.links

    fun checkEmail(text: String?) {
        // A null or blank input becomes empty, which shows no error tip but still disables the
        // button.
        email = text?.trim()?.toString() ?: ""
        tips.value = if (!email.validEmail && email.isNotEmpty()) emailErrMsg else ""
        syncButton(email)
    }

    fun toggle(uiModel: SubscriptionUiModel?, status: Boolean) {
        // A null model or id is ignored; the model is mutated in place before being dispatched.
        uiModel?.id?.let {
            services[it] = status
            update.value = uiModel.apply { this.status = status }
            syncButton(email)
        }
    }

    /**
     * Each call returns a fresh Dispatch, set to the success flag, a localised message and the
     * changed services, or null for those when the email is invalid.
     */
    fun signup(closable: Boolean): Dispatch<Triple<Boolean, String, Map<String, Boolean>?>> {
        return Dispatch<Triple<Boolean, String, Map<String, Boolean>?>>().apply {
            val validEmail = email.takeIf { it.validEmail }
            if (validEmail != null) userRepository?.subscribe(
                email = validEmail,
                source = if (closable) "news_sub_app_opening" else "news_sub_app_pref",
                subscriptions = subscriptions) { response, error ->
                val success = response?.isSuccessful() == true && error == null
                // The email is kept only while at least one service stays selected. Removing it
                // switches the button back to subscribe mode.
                if (success) { if (services.takeIf { it.isNotEmpty() }?.let { it.any { (_, value) -> value } } == true) userData.setString(validEmail, "user_email") else userData.delete("user_email") }
                // Computed before the stored subscriptions are overwritten below on success, so it
                // still compares against the previous state.
                value = Triple(response?.isSuccessful() ?: false, getLocalised(if (response?.isSuccessful() == true) "newsletter_update_successful" else "generic_error"), updatedSubscription)
                if (success) {
                    userData.setLong(0L, "key_newsletter_timestamp")
                    // Written in hyphenated form, e.g. newsam and newswe become "news-am,
                    // news-we", the format userSubs and updatedSubscription read.
                    userData.setString(services.filter { (_, value) -> value }.keys
                        .joinToString(", ") { it.replace(prefix, "$prefix-") }, "key_newsletter_subscriptions" )
                }
                syncButton(email)
            }
            else value = Triple(false, emailErrMsg, null)
        }
    }

    // Services whose state differs from the stored subscriptions, mapped to their new state
    private val updatedSubscription
        get() = postfix.map {
            "$prefix-$it" to (userSubs.contains("$prefix-$it"))
        }.toMap().filterNot { (key, value) -> services[key.replace("-", "")] == value }.mapValues { (_, value) -> !value }

    /**
     * The label depends on whether an email is stored, not on the typed text.
     */
    private fun syncButton(text: String) {
        button.value = Pair(
            getLocalised(if (persistEmail.isBlank()) "button_subscribe" else "button_update"),
            clickable(text)
        )
    }

    // A first signup needs at least one service selected; an update does not
    private fun clickable(text: String) = text.validEmail && (if (persistEmail.isBlank()) services else null)?.let { if (it.isEmpty()) false else it.any { (_, value) -> value } } ?: true

    private val String.validEmail get() =
        matches(("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
                + "\\@"
                + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
                + "(" +
                "\\."
                + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}"
                + ")+").toRegex())

    private val persistEmail get() = userData.getString("user_email", "")

}
