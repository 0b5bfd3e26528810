/*
 * Runs the newsletter sign-up screen and passes user actions to an actor that Koin builds with
 * this activity as its scene. onCreate reads the closable flag from the intent before the base
 * class starts, so the theme and the enter and exit animations depend on it. onViewLoad finds the
 * views and wires submit, close, email typing and subscription toggles to the actor. The actor
 * then drives the screen back through the scene methods. If a view is not found, its field stays
 * null and the calls that use it do nothing.
 */
package au.com.raltalin.mobilex.news.modules.newsletter

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.view.setHidden
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.BaseActivity
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.shrink
import au.com.raltalin.mobilex.news.modules.newsletter.model.SubscriptionUiModel

import com.google.android.material.button.MaterialButton

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

internal class NewsletterActivity :
        BaseActivity<NewsletterActor>(fullscreen = true),
        NewsletterScene,
        SubscriptionUiModel.Callback {

    override val layoutRes: Int get() = R.layout.activity_newsletter

    /**
     * Injected lazily, so the actor is created on first access with this activity passed as its
     * parameter.
     */
    override val actor: NewsletterActor by inject { parametersOf(this) }

    /**
     * Stays null until onViewLoad finds the recycler, so showSignup and update have no effect
     * before then.
     */
    private var adapter: SubscriptionsAdapter? = null

    private var button: MaterialButton? = null

    private var closeView: View? = null

    /**
     * Starts false and is set from the intent in onCreate. The theme choice and the animation
     * getters all read it.
     */
    private var closable = false

    private var spinner: View? = null

    private var emailTips: TextView? = null

    private var editor: EditText? = null

    override fun onViewLoad() {
        super.onViewLoad()

        spinner = findViewById(R.id.spinner_view)
        emailTips = findViewById(R.id.tips_text_view)

        val recycler = findViewById<RecyclerView>(R.id.services_recycler_view)
        recycler?.let {
            adapter = SubscriptionsAdapter(this)
            it.adapter = adapter
        }

        button =
                findViewById<MaterialButton>(R.id.submit_button)?.also { button ->
                    button.setOnClickListener { actor?.onSubmitClick() }
                }

        closeView =
                findViewById<View>(R.id.close_view)?.also { closeView ->
                    closeView.setOnClickListener { actor?.onCloseClick() }
                }

        editor =
                findViewById<EditText>(R.id.email_editor)?.also { editor ->
                    editor.addTextChangedListener(
                            object : TextWatcher {
                                override fun beforeTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        count: Int,
                                        after: Int
                                ) {}

                                override fun onTextChanged(
                                        s: CharSequence?,
                                        start: Int,
                                        before: Int,
                                        count: Int
                                ) {
                                    // Every change sends the whole current text, or null when s is
                                    // null, rather than just the edited part.
                                    actor?.onEmailType(s?.toString())
                                }

                                override fun afterTextChanged(s: Editable?) {}
                            }
                    )
                }

        // closable already holds the intent's value here because onCreate set it before the base
        // class ran.
        toolbar?.setHidden(closable)
    }

    /**
     * A closable screen slides up when it opens and down when it closes; otherwise the base
     * animations apply.
     */
    override val enterAnim: Int
        get() = if (closable) R.anim.transition_slide_up else super.enterAnim

    override val exitAnim: Int
        get() = if (closable) R.anim.transition_slide_down else super.exitAnim

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must come before super.onCreate because setTheme only affects views inflated after
        // it is called.
        closable = intent.closable(Component.Main)

        if (closable) {
            // On API level 26 exactly, the dialog theme is skipped and the default theme stays.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setTheme(R.style.Dialog_Newsletter)
            }
        }

        super.onCreate(savedInstanceState)
    }

    override fun showSignup(
            subscriptions: List<SubscriptionUiModel>,
            email: String,
            closable: Boolean
    ) {
        // The close view follows the closable argument passed here, which can differ from the
        // intent's flag.
        closeView?.setHidden(!closable)
        shrink(closable)
        adapter?.addEntities(subscriptions)
        // setText fires the TextWatcher above, so the actor also receives onEmailType with this
        // prefilled email.
        editor?.setText(email)
    }

    /**
     * Each key in links is a substring of text to make clickable, and tapping it reports its url
     * to the actor. If one link fails, it is logged and the other links are still applied.
     */
    override fun showHyperlinks(text: String, links: Map<String, String>) {
        findViewById<TextView>(R.id.terms_text_view)?.apply {
            SpannableString(text).also { spannable ->
                links.forEach { (substring, url) ->
                    try {
                        spannable.setHyperlink(text, substring) { actor?.onUrlClick(url) }
                    } catch (e: Exception) {
                        Logger.e(e)
                    }
                }
                this.text = spannable
                // Without LinkMovementMethod, the TextView would not pass taps to the
                // ClickableSpans.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    override fun update(subscription: SubscriptionUiModel) {
        // The predicate finds the adapter entry with the same id as the new model.
        adapter?.update(subscription) { it.id == subscription.id }
    }

    override fun updateButton(text: String, enabled: Boolean) {
        button?.text = text
        button?.isEnabled = enabled
        // The background tracks the enabled state: red when enabled, gray when disabled.
        button?.setBackgroundResource(if (enabled) R.drawable.round_red else R.drawable.round_gray)
    }

    override fun showEmailTips(message: String) {
        emailTips?.text = message
    }

    override fun showSpinner(initial: Boolean) {
        super.showSpinner(initial)
        // The base spinner is shown first, then this screen's own spinner view is made visible.
        spinner?.visibility = View.VISIBLE
    }

    override fun hideSpinner() {
        super.hideSpinner()
        spinner?.visibility = View.GONE
    }

    /**
     * Only the first occurrence of substring is styled, and nothing happens if it is absent. For
     * origin "Read our Terms" and substring "Terms", index is 9, so both spans cover [9, 14), with
     * the end excluded.
     */
    private fun SpannableString.setHyperlink(origin: String, substring: String, action: () -> Unit) {
        origin.indexOf(substring).takeIf { it >= 0 }?.also { index ->
            setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            action.invoke()
                        }
                    },
                    index,
                    index + substring.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                    ForegroundColorSpan(getColour(R.color.hyperlink)),
                    index,
                    index + substring.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Toggles from the adapter's rows are forwarded to the actor unchanged.
     */
    override fun onSubscriptionToggle(uiModel: SubscriptionUiModel, status: Boolean) {
        actor?.onSubscriptionToggle(uiModel, status)
    }
}
