/*
 * Shows one article, either as a full-page web load or as a native layout with a header, an HTML
 * body in a WebView, live blog posts drawn in Compose, topic tags and a recommendations list. A
 * hosting context that implements ArticleUiModel.Callback receives the user actions and web
 * events, and the web body reports links, video and anchor scrolls back through OnContentCallback.
 * A model passed in before the views exist is held in uiModel and applied in onCreateView;
 * otherwise it is applied at once. Font scaling records each label's first text size in
 * viewFontScale and multiplies it by currentScale, so repeated scaling never compounds.
 */
package au.com.raltalin.mobilex.news.modules.articles

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.setHidden
import au.com.raltalin.mobilex.android.view.ViewType
import au.com.raltalin.mobilex.foundation.net.Url
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.composables.RenderRefreshButton
import au.com.raltalin.mobilex.news.modules.articles.model.ArticlePostUiModel
import au.com.raltalin.mobilex.news.modules.articles.model.ArticleUiModel
import au.com.raltalin.mobilex.news.modules.home.model.StoryUiModel
import au.com.raltalin.mobilex.news.modules.stories.StoriesAdapter
import au.com.raltalin.mobilex.news.modules.web.WebVideoView
import au.com.raltalin.mobilex.news.utils.fadeOut
import au.com.raltalin.mobilex.news.utils.setLabel
import au.com.raltalin.mobilex.news.utils.dpToPx
import au.com.raltalin.mobilex.news.widgets.LabelLoaderView
import au.com.raltalin.mobilex.saw.UiModel

import com.google.android.flexbox.FlexboxLayout

import org.json.JSONObject

import kotlin.math.roundToInt

class ArticleFragment : Fragment(), OnContentCallback, RecyclerUtils.Delegate<UiModel> {

    /**
     * Holds the host suffix that separates outside links from own ones, the loader count, and
     * builders for the JavaScript run in the body's WebView. Each value is passed through
     * JSONObject.quote so it enters the script as a JS string literal.
     */
    private object Constants {
        const val SBS_HOST_NAME = "raltalin.com.au"
        const val LABEL_LOADER_VIEW_TIMES = 2

        /**
         * The script yields the element's offsetTop as a string result. A null anchor is quoted as
         * the word null through toString.
         */
        fun buildOffsetScript(anchor: String?): String {
            return "document.getElementById(${JSONObject.quote(anchor.toString())}).offsetTop"
        }

        /**
         * Evaluates to true when a link whose href equals source sits inside an element with class
         * preview__content. CSS.escape keeps special characters in the path from breaking the
         * attribute selector.
         */
        fun buildIsReadMoreScript(source: String): String {
            return "document.querySelector('a[href=\"' + CSS.escape(${JSONObject.quote(source)}) + '\"]').closest('.preview__content') != null"
        }
    }

    /**
     * Null between onDestroyView and the next onCreateView. setLabel and updateViewFonts look
     * views up through it and do nothing while it is null.
     */
    private var rootLayout: View? = null
    /**
     * Holds a model that arrived before onCreateView. onCreateView applies it without clearing it,
     * so a recreated view shows it again; showArticle clears it when it applies directly.
     */
    private var uiModel: ArticleUiModel? = null
    /**
     * Created on the first native apply and released in onDestroyView; later native applies only
     * reattach its client.
     */
    private var webHelper: WebViewHelper? = null
    private var adapter: StoriesAdapter? = null
    private var callback: ArticleUiModel.Callback? = null
    private var nestedScrollView: NestedScrollView? = null
    private var tagsLayout: FlexboxLayout? = null
    private var labelLoaderView: LabelLoaderView? = null
    private var imageView: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var primaryLayout: View? = null
    private var topicsLayout: View? = null
    private var playIcon: ImageView? = null
    private var brandLogo: ImageView? = null
    /**
     * True while the full-page WebView replaces the layout; it is handed to webHelper.onPause.
     */
    private var webOnly = false
    private var headerView: View? = null
    private var divider: View? = null
    /**
     * Starts as the layout's WebView and points at the full-page one after a web-only apply.
     * Whether it is null decides if showArticle defers.
     */
    private var webView: WebVideoView? = null
    /**
     * Null until updateFontSize runs, and every use falls back to 1f. With 1.2f, a label recorded
     * at 20px is drawn at 24px and textZoom becomes 120.
     */
    private var currentScale: Float? = null
    /**
     * Maps each label view id to the pixel text size setLabel saw the first time, which is the
     * base that scaling multiplies.
     */
    private val viewFontScale by lazy { SparseArray<Float>() }

    // Live blog state: the posts shown under the body, whether older ones can be loaded, and the
    // refresh prompt raised by a push for the shown article
    private var articleId: String? = null
    /**
     * Compose snapshot state read inside the ComposeView, so changing any of these values
     * recomposes the live blog section.
     */
    private val liveBlogPosts = mutableStateListOf<ArticlePostUiModel>()
    /**
     * While this is null no posts render; a native apply sets it with the base URL, scale and dark
     * mode.
     */
    private val liveBlogConfig = mutableStateOf<UiConfig?>(null)
    private val liveBlogIsLive = mutableStateOf(false)
    private val liveBlogHasMore = mutableStateOf(false)
    private val liveBlogRefresh = mutableStateOf(false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that does not implement the callback leaves this null, and every callback?.
        // call then does nothing.
        callback = context as? ArticleUiModel.Callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? {
        val rootLayout = inflater.inflate(R.layout.fragment_article, container, false) ?: return null
        // Binds the views before applying a deferred model, because apply reads the fields that
        // onViewLoad sets.
        onViewLoad(rootLayout)
        uiModel?.let { apply(it) }
        return rootLayout
    }

    /**
     * One Rect that every scroll callback reuses.
     */
    private val scrollBounds: Rect by lazy { Rect() }

    private fun onViewLoad(rootLayout: View) {
        nestedScrollView = rootLayout.findViewById(R.id.nested_scroll_view)
        tagsLayout = rootLayout.findViewById(R.id.tags_layout)
        divider = rootLayout.findViewById(R.id.web_view_divider)
        playIcon = rootLayout.findViewById(R.id.icon_play)
        imageView = rootLayout.findViewById(R.id.image)
        primaryLayout = rootLayout.findViewById(R.id.primary_layout)
        topicsLayout = rootLayout.findViewById(R.id.topics_layout)
        webView = rootLayout.findViewById(R.id.web_view)
        headerView = rootLayout.findViewById(R.id.article_header_layout)
        labelLoaderView = rootLayout.findViewById(R.id.label_loader_view)
        recyclerView = rootLayout.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            adapter = StoriesAdapter(this@ArticleFragment).also { this@ArticleFragment.adapter = it }
        }
        brandLogo = rootLayout.findViewById(R.id.brand_logo)
        addLiveBlogView(rootLayout)
        webView?.setBackgroundColor(Color.TRANSPARENT)
        // Reports the recommendations as seen once the first two cards fit in the visible area
        nestedScrollView?.setOnScrollChangeListener { v, _, _, _, _ ->
            v.getHitRect(scrollBounds)
            // getLocalVisibleRect overwrites scrollBounds with the list's visible part, so the
            // height below is the visible height of the list and not of the scroll view.
            if (recyclerView?.getLocalVisibleRect(scrollBounds) == true) {
                val layoutManager = recyclerView?.layoutManager
                val lm = if (layoutManager is LinearLayoutManager) layoutManager else null
                val measuredHeight = lm?.getMeasuredHeight(lm) ?: 0
                val visibleHeight = scrollBounds.height()
                // The range starts at 1, so an empty or unmeasured list never reports. For
                // example, two cards of 300 and 280 px report once at least 580 px of the list is
                // visible. Each later scroll event that meets this fires the callback again.
                if (measuredHeight in 1..visibleHeight) {
                    callback?.onRecommendationsSeen()
                }
            }
        }
        // Stored last. The setLabel calls that need it first run from apply, which comes after
        // this.
        this.rootLayout = rootLayout
    }

    override fun onResume() {
        super.onResume()
        // The helper and the WebView are resumed here and paused in onPause in the same order.
        webHelper?.onResume()
        webView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        webHelper?.onPause(webOnly)
        webView?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webHelper?.onRelease()
        webHelper = null
        webView?.destroy()
        // Clearing the cache makes fullScreenWebView build a new WebView next time instead of
        // returning the destroyed one.
        fullScreenWebViewInstance = null
        rootLayout = null
    }

    fun showArticle(uiModel: ArticleUiModel) {
        // Before onCreateView the WebView is null, so the model is stored and applied once the
        // views exist.
        if (webView == null) {
            this.uiModel = uiModel
        } else {
            this.uiModel = null
            apply(uiModel)
        }
    }

    fun showRecommendations(title: String, uiModels: List<StoryUiModel>) {
        // append = false replaces the list with a section headed by title.
        adapter?.addEntities(
            entities = uiModels,
            append = false,
            header = title,
            viewType = ViewType.SECTION.ordinal
        )
    }

    fun reloadWebView() {
        webView?.reload()
    }

    /**
     * Takes one of two paths. A non-blank url with useWeb replaces the whole layout with a
     * full-page WebView. Any other model fills the native header and loads the processed body into
     * the layout's WebView.
     */
    private fun apply(uiModel: ArticleUiModel) {
        val url = uiModel.url
        if (!url.isNullOrBlank() && uiModel.useWeb) {
            // Reuses the cached full-page WebView if there is one. Dark mode is always turned off
            // on this path, whatever the model says.
            val webViewForFullPageLoad = fullScreenWebView
            webViewForFullPageLoad.settings.setDarkMode(false)
            webViewForFullPageLoad.webViewClient = WebVideoView.AuthWebClient(uiModel.authInfo)
            webViewForFullPageLoad.loadUrl(url)
            // rootLayout must be a ViewGroup. Removing its children detaches the native layout, so
            // only the page is shown.
            val group = rootLayout as ViewGroup
            group.removeAllViews()
            group.addView(webViewForFullPageLoad)
            // From here webView means the full-page view, so reloadWebView, onPause and
            // onDestroyView act on it.
            webView = webViewForFullPageLoad
            webOnly = true
        } else {
            webView?.settings?.setDarkMode(uiModel.darkMode)
            headerView?.visibility = View.VISIBLE
            recyclerView?.visibility = View.VISIBLE
            setDetails(uiModel)
            divider?.visibility = View.VISIBLE
            // The helper is built once with this fragment as its OnContentCallback. A later native
            // apply reattaches its client instead of building another.
            webHelper?.let {
                it.attachClient()
            } ?: WebViewHelper(webView, uiModel.authInfo, this).also {
                webHelper = it
            }
            // processor turns the raw body into HTML. A null result leaves the previous page in
            // the WebView.
            val html = uiModel.processor(uiModel.articleBody)
            if (html != null) {
                webHelper?.setHtml(uiModel.baseUrl, html)
            }
            webOnly = false
            articleId = uiModel.id
            // Carries the current font scale so the posts match the body. Setting a non-null value
            // is what lets the posts render.
            liveBlogConfig.value = UiConfig(uiModel.baseUrl, currentScale ?: 1f, uiModel.darkMode)
            liveBlogIsLive.value = uiModel.isLiveEvent()
            liveBlogHasMore.value = uiModel.hasMorePosts
            // Each apply resets the refresh prompt and replaces the posts, so no prompt or posts
            // from the previous article remain.
            liveBlogRefresh.value = false
            liveBlogPosts.clear()
            uiModel.liveBlogPosts?.let { liveBlogPosts.addAll(it) }
        }
    }

    /**
     * Places the live blog posts between the body and the topics; they are drawn with [LiveBlog],
     * topped by a refresh prompt and followed by a button that asks for older posts.
     */
    private fun addLiveBlogView(rootLayout: View) {
        // Without the constraint layout the section is not added, and the topics keep their own
        // anchoring.
        val articleLayout = rootLayout.findViewById<ConstraintLayout>(R.id.article_layout) ?: return
        val liveBlogView = ComposeView(rootLayout.context).apply {
            id = View.generateViewId()
            setContent {
                Column {
                    // The prompt is hidden before the refresh is requested. Only
                    // updateLiveblogRefreshbutton shows it again.
                    if (liveBlogRefresh.value) {
                        RenderRefreshButton {
                            liveBlogRefresh.value = false
                            callback?.onRefreshTriggered()
                        }
                    }
                    liveBlogConfig.value?.let { config ->
                        liveBlogPosts.forEach { post ->
                            LiveBlog(post.body.orEmpty(), post, liveBlogIsLive.value, this@ArticleFragment, config)
                        }
                    }
                    // The load-more button needs both the model's flag and at least one post on
                    // screen.
                    if (liveBlogHasMore.value && liveBlogPosts.isNotEmpty()) {
                        TextButton(onClick = { callback?.onLoadMoreRequest() }) {
                            Text(stringResource(R.string.more))
                        }
                    }
                }
            }
        }
        // Width 0 with start and end on the parent stretches the section across the layout below
        // the divider. The topics are then anchored below this section's generated id.
        articleLayout.addView(liveBlogView, ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToBottom = R.id.web_view_divider
        })
        (topicsLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.topToBottom = liveBlogView.id
    }

    fun updateLiveBlogPosts(posts: List<ArticlePostUiModel>) {
        // Appends older posts after the ones shown; only apply clears the list.
        liveBlogPosts.addAll(posts)
    }

    fun hasMorePosts(hasMore: Boolean) {
        liveBlogHasMore.value = hasMore
    }

    // A push for another live blog than the one shown is ignored
    fun updateLiveblogRefreshbutton(articleId: String) {
        if (articleId == this.articleId) liveBlogRefresh.value = true
    }

    private var fullScreenWebViewInstance: WebVideoView? = null

    private val fullScreenWebView: WebVideoView
        get() = fullScreenWebViewInstance ?: WebVideoView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }.also { fullScreenWebViewInstance = it }

    private fun setDetails(uiModel: ArticleUiModel) {
        imageView?.loadUrl(
            iconUrl = uiModel.thumbnailUrl,
            placeholder = R.drawable.placeholder
        )
        // The listener is set only for playable models; a hidden icon keeps any listener set
        // before.
        playIcon?.setHidden(!uiModel.playable)
        if (uiModel.playable) {
            playIcon?.setOnClickListener { callback?.onPlayClick() }
        }
        // Caption visibility follows mayHaveImageDesc, not whether any text exists.
        setLabel(
            viewId = R.id.image_caption,
            text = uiModel.imageDesc
        )?.setHidden(!uiModel.mayHaveImageDesc)

        if(uiModel.mayHaveImageDesc){
            if(uiModel.loadingImageDesc){
                // takeIf stops a second loader being added while one is visible, for example when
                // the model is applied again during loading.
                labelLoaderView?.takeIf { it.visibility != View.VISIBLE }?.apply {
                    visibility = View.VISIBLE
                    addView(Constants.LABEL_LOADER_VIEW_TIMES, R.color.primaryBackground)
                }
            }else{
                // Once loading ends, the loader fades out. The caption is then set again and
                // scaled from the base size recorded for R.id.image_caption.
                labelLoaderView?.fadeOut {
                    if (!uiModel.imageDesc.isNullOrEmpty()) {
                        setLabel(
                            viewId = R.id.image_caption,
                            text = uiModel.imageDesc
                        )?.also {
                            it.setHidden(false)
                            updateFont(
                                textView = it,
                                defaultFont = viewFontScale.get(R.id.image_caption),
                            )
                        }
                    }
                }
            }
        }

        // The header topic passes true to onTopicClick, while the tag chips pass false.
        setLabel(
            viewId = R.id.topic_view,
            text = uiModel.topic
        )?.setOnClickListener { callback?.onTopicClick(uiModel.topic, true) }
        brandLogo?.let { brandLogo ->
            val drawableRes = activity?.getDrawableRes(uiModel.brandRes)
            drawableRes?.let {
                brandLogo.setImageResource(it)
            }
            brandLogo.visibility = if (drawableRes != null) View.VISIBLE else View.GONE
        }
        // The topic and logo row hides only when both topic and brand are blank.
        primaryLayout?.setHidden(
            uiModel.topic.isNullOrBlank() && uiModel.brandRes.isNullOrBlank()
        )
        setLabel(
            viewId = R.id.title,
            text = uiModel.name
        )
        setLabel(
            viewId = R.id.description,
            text = uiModel.desc
        )
        // Brand names inside publishedText become links that send their target to onBrandClick. A
        // color string that fails to parse becomes null, so the tertiary label color is used.
        setLabel(
            viewId = R.id.published_date,
            text = uiModel.publishedText,
            links = uiModel.publishedTextBrandLinks,
            linkColor = uiModel.publishedTextBrandColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }
        )
        setLabel(
            viewId = R.id.updated_date,
            text = uiModel.updatedText,
        )
        setLabel(
            viewId = R.id.author,
            text = uiModel.authors
        )
        setLabel(
            viewId = R.id.source,
            text = uiModel.source
        )
        setLabel(
            viewId = R.id.tags_label,
            text = getLocalised("article_topics")
        )
        topicsLayout?.let {
            val tags = uiModel.tags
            // Chips are rebuilt only when tags exist. An empty or null list hides the whole topics
            // section.
            if (!tags.isNullOrEmpty()) {
                bindTopics(tags)
            }
            it.setHidden(tags.isNullOrEmpty())
        }

        // Scales the labels just registered, so a model applied after a scale change appears
        // already scaled.
        updateViewFonts()
    }

    private fun bindTopics(relatedTopics: List<String>?) {
        // Clearing first keeps chips from piling up when a model is applied again.
        tagsLayout?.removeAllViews()
        relatedTopics?.forEach { topic ->
            LayoutInflater.from(context).inflate(R.layout.layer_article_tag, tagsLayout, false)
                .apply {
                    setOnClickListener {
                        callback?.onTopicClick(topic, false)
                    }
                    findViewById<TextView>(R.id.name_label)?.text = topic
                }.also { tagsLayout?.addView(it) }
        }
    }

    override fun onLaunchUrl(url: String, isReadMore: Boolean) {
        val uri = Url.from(url)
        // A link with a host that does not end with Constants.SBS_HOST_NAME is forwarded at once.
        // Own or host-less links first ask the page whether they sit in the read-more preview.
        if (!uri.host.isNullOrBlank() && uri.host?.endsWith(Constants.SBS_HOST_NAME, true) == false) {
            callback?.onUrlRequest(url, isReadMore)
        } else {
            // Rebuilds the path from the segments, so segments news and story give /news/story,
            // which the script matches against href attributes in the body.
            val anchor = "/${uri.segments?.joinToString("/")}"
            val script = Constants.buildIsReadMoreScript(anchor)

            webView?.evaluateJavascript(script){value ->
                val isReadMore = value.toBoolean()
                callback?.onUrlRequest(url, isReadMore)
            }
        }
    }

    override fun onPlayStream(urlHost: String?) {
        callback?.onVideoRequest(urlHost)
    }

    override fun onScroll(view: WebView?, urlHost: String?) {
        val script = Constants.buildOffsetScript(urlHost)
        view?.evaluateJavascript(script) { value ->
            val offset = (value.toFloatOrNull() ?: return@evaluateJavascript).dpToPx(view.context) + (headerView?.height ?: 0)
            nestedScrollView?.smoothScrollTo(0, offset)
        }
    }

    override fun onPageStarted() {
        callback?.onWebLoadStarted()
    }

    override fun onPageFinished() {
        callback?.onWebLoadFinished()
    }

    private fun setLabel(
        @IdRes viewId: Int,
        text: String?,
        links: Map<String, String>? = null,
        @ColorInt linkColor: Int? = null
    ): TextView? {
        // Returns null when the view is gone or the id is not found. The view's text size is
        // recorded once, before any scaling, as the base for updateFont. A null text leaves the
        // current text unchanged.
        return rootLayout?.findViewById<TextView>(viewId)?.apply {
            if (viewFontScale.indexOfKey(viewId) < 0) {
                viewFontScale.put(viewId, this.textSize)
            }
            text?.let {
                val spannableString = SpannableString(text)
                links?.forEach { (origin, link) ->
                    try {
                        spannableString.setHyperlink(
                            origin = text,
                            substring = origin,
                            color = linkColor,
                            onClick = { callback?.onBrandClick(link) }
                        )
                    } catch (e: Exception) {
                        Logger.e(e)
                    }
                }
                setLabel(spannableString)
                // LinkMovementMethod lets taps on ClickableSpan ranges reach their onClick.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    private fun WebSettings.setDarkMode(isDarkMode: Boolean) {
        // API level S and above use algorithmic darkening; older levels use the deprecated
        // force-dark setting. Either is applied only when the installed WebView supports it, and
        // otherwise the setting is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(this, isDarkMode)
            }
        } else {
            @Suppress("DEPRECATION")
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(
                    this,
                    if (isDarkMode) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF
                )
            }
        }
    }

    override fun onEntitySelect(entity: UiModel, position: Int) {
        super.onEntitySelect(entity, position)
        // Positions reach the callback shifted down by one, so adapter position 1 becomes index 0.
        callback?.onRecommendationClick(position - 1)
    }

    fun updateFontSize(scale: Float, shouldUpdateView: Boolean) {
        // Stored so later applies and live blog posts use it. shouldUpdateView false only skips
        // re-scaling the native labels and web text now; the adapter is always updated.
        currentScale = scale
        liveBlogConfig.value = liveBlogConfig.value?.copy(fontScale = scale)
        if (shouldUpdateView) {
            updateViewFonts()
        }
        adapter?.updateFontScale(scale)
    }

    private fun updateViewFonts() {
        // Each label is sized from its recorded base, so calling this again with the same scale
        // gives the same size.
        for (i in 0 until viewFontScale.size()) {
            val viewId = viewFontScale.keyAt(i)
            val defaultFont = viewFontScale.valueAt(i)
            rootLayout?.findViewById<TextView>(viewId)?.let { textView ->
                updateFont(textView, defaultFont)
            }
        }
        // Tag chips are scaled from the font_m300 dimension rather than from a recorded size.
        tagsLayout?.let {
            if (it.flexItemCount > 0) {
                for (index in 0..it.flexItemCount) {
                    val textView = it.getReorderedChildAt(index)?.findViewById<TextView>(R.id.name_label)
                    textView?.let { font ->
                        updateFont(
                            textView = font,
                            defaultFont = resources.getDimension(au.com.raltalin.mobilex.core.R.dimen.font_m300)
                        )
                    }
                }
            }
        }
        // textZoom is a percentage, so a scale of 1.25 becomes 125.
        webView?.settings?.textZoom = ((currentScale ?: 1f) * 100).roundToInt()
    }

    private fun updateFont(textView: TextView, defaultFont: Float) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultFont * (currentScale ?: 1f))
    }

    /**
     * Adds the measured heights of the first visible card and the one after it; a view that is not
     * found counts as 0.
     */
    private fun LinearLayoutManager.getMeasuredHeight(layoutManager: LinearLayoutManager): Int {
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val firstVisibleCard = layoutManager.findViewByPosition(firstVisiblePosition)
        val firstHeight = firstVisibleCard?.measuredHeight ?: 0
        val secondHeight = layoutManager.findViewByPosition(firstVisiblePosition + 1)?.measuredHeight ?: 0
        return firstHeight + secondHeight
    }

    private fun SpannableString.setHyperlink(
        origin: String, substring: String, @ColorInt color: Int?, onClick: () -> Unit
    ) {
        // Only the first occurrence of substring is linked. If it does not occur, no span is set.
        val startIndexOf = origin.indexOf(substring)
        if (startIndexOf >= 0) {
            val clickable = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick()
                }
            }
            setSpan(
                clickable,
                startIndexOf, startIndexOf + substring.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Tints the link with the given color or, when that is null, with
            // R.color.tertiaryLabel.
            setSpan(
                ForegroundColorSpan(color ?: ContextCompat.getColor(requireContext(), R.color.tertiaryLabel)),
                startIndexOf, startIndexOf + substring.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
