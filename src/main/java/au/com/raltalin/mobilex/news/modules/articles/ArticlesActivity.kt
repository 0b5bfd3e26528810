/*
 * Shows a swipeable set of articles, one ArticleFragment per page of a ViewPager2, while the actor
 * decides what each page shows through the ArticlesScene calls. showArticles sets the page count
 * and stores each model weakly by index; the adapter reads that store when it creates a page, and
 * showDetails reaches a page's fragment directly when it already exists. Page selection reports
 * swipe direction and display to the actor, and later live blog, recommendation and font calls go
 * only to the fragment of currentPageIndex. The share receiver is registered on the first onResume
 * and removed in onDestroy.
 */
package au.com.raltalin.mobilex.news.modules.articles

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import androidx.core.app.ActivityCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import au.com.raltalin.mobilex.android.SocialUtils
import au.com.raltalin.mobilex.android.bundle
import au.com.raltalin.mobilex.foundation.utils.Manifest
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.deeplink.compose
import au.com.raltalin.mobilex.news.modules.articles.model.ArticlePostUiModel
import au.com.raltalin.mobilex.news.modules.articles.model.ArticleSwipeDirection
import au.com.raltalin.mobilex.news.modules.articles.model.ArticleUiModel
import au.com.raltalin.mobilex.news.modules.articles.model.ArticlesScreenAccessibilityIds
import au.com.raltalin.mobilex.news.modules.common.BaseActivity
import au.com.raltalin.mobilex.news.modules.home.model.StoryUiModel

import java.lang.ref.WeakReference

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ArticlesActivity : BaseActivity<ArticlesActor>(), ArticlesScene, LiveBlogNotificationHandler, ArticleUiModel.Callback {

	companion object {
		/**
		 * Multiplier for the pager's touch slop; for example, a slop of 8 px becomes 40 px of drag
		 * before a swipe starts.
		 */
		const val DRAG_SENSITIVITY = 5
		const val VERTICAL_DEVIATION = 15f
	}

	/**
	 * Resolved on first use, with this activity passed to the actor's factory as its parameter.
	 */
	override val actor: ArticlesActor by inject { parametersOf(this) }

	/**
	 * Page index to model, read by createFragment; once a model has been collected, its page is
	 * created without an article.
	 */
	private val details: MutableMap<Int, WeakReference<ArticleUiModel>> by lazy {
		mutableMapOf()
	}

	private var spinner: View? = null
	private var viewPager: ViewPager2? = null
	private var numOfArticles = 0

	/**
	 * FLAG_MUTABLE on API 31 and above lets the chooser add the chosen component to the broadcast
	 * that shareCallback reads.
	 */
	private val flags =
		PendingIntent.FLAG_UPDATE_CURRENT or
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
					PendingIntent.FLAG_MUTABLE
				else 0

	/**
	 * Stays null until showArticles runs or a page is selected, and the methods that forward to
	 * the current page do nothing while it is null.
	 */
	private var currentPageIndex: Int? = null
	/**
	 * Prevents a second registration on later onResume calls, since the receiver stays registered
	 * until onDestroy.
	 */
	private var isRegistered = false

	override val layoutRes: Int = R.layout.activity_articles

	override fun onViewLoad(savedInstanceState: Bundle?) {
		super.onViewLoad(savedInstanceState)

		try {
			// Any exception is logged, so a WebView failure does not stop the screen from loading.
			WebView.setWebContentsDebuggingEnabled(Manifest.isDebug)
		} catch (e: Exception) {
			Logger.e(e)
		}

		setRightIcon(
			R.drawable.ic_share_android,
			contentDescription = ArticlesScreenAccessibilityIds.shareButton
		) {
			actor.onShareClick()
		}
		setAccessibilityIcon()

		spinner = findViewById(R.id.content_progress)
	}

	private fun setAccessibilityIcon() {
		setSecondaryIcon(
			R.drawable.ic_font_scale,
			contentDescription = ArticlesScreenAccessibilityIds.fontsButton
		) {
			actor.onFontScaleClick()
		}
	}

	override fun onViewLoad() {
		super.onViewLoad()
		viewPager = findViewById<ViewPager2>(R.id.view_pager2)?.apply {
			registerOnPageChangeCallback(callback)
			adapter = object : FragmentStateAdapter(this@ArticlesActivity) {
				// The count stays 0 until showArticles sets numOfArticles, so the pager starts
				// with no pages.
				override fun getItemCount(): Int = numOfArticles
				override fun createFragment(position: Int): ArticleFragment {
					return ArticleFragment().apply { details[position]?.get()?.let { showArticle(it) } }
				}
			}
			reduceDragSensitivity()
		}
	}

	private val callback by lazy {
		object : ViewPager2.OnPageChangeCallback() {
			override fun onPageSelected(position: Int) {
				// The new position is compared with the previous index, so moving from page 2 to 3
				// reports Right; the first selection, with a null index, reports no swipe.
				currentPageIndex?.takeIf { it != position }?.let {
					val direction =
						if (position > it) ArticleSwipeDirection.Right else ArticleSwipeDirection.Left
					actor.onArticleSwipe(direction)
				}
				super.onPageSelected(position)
				// Stored only after the comparison above, which needs the old index; onDisplay
				// runs on every selection.
				currentPageIndex = position
				actor.onDisplay(position)
			}
		}
	}

	override fun onResume() {
		super.onResume()
		if (!isRegistered) {
			registerReceiver(
				shareCallback,
				IntentFilter(getString(R.string.action_share)),
				Context.RECEIVER_EXPORTED
			)
			isRegistered = true
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		viewPager?.unregisterOnPageChangeCallback(callback)
		if (isRegistered) {
			unregisterReceiver(shareCallback)
			isRegistered = false
		}
	}

	override fun showArticles(uiModels: List<ArticleUiModel>, current: Int) {
		uiModels.forEachIndexed { index, uiModel ->
			details[index] = WeakReference(uiModel)
		}

		numOfArticles = uiModels.size
		viewPager?.adapter?.notifyItemRangeChanged(0, uiModels.count())
		// Keeping every page within the offscreen limit keeps all page fragments alive, so the tag
		// lookups used by showDetails and the live blog calls can find them.
		viewPager?.offscreenPageLimit = uiModels.size
		viewPager?.setCurrentItem(current, false)
		// The pager moves without animation to the page the actor chose.
		currentPageIndex = current
	}

	override fun showDetails(uiModel: ArticleUiModel, atIndex: Int) {
		// Details for a page the user has since left reach that page without moving the pager back,
		// and leave the icons to the page shown. If the page fragment does not exist yet the model
		// is kept in details, held weakly so it can be collected if nothing else refers to it.
		supportFragmentManager[atIndex]?.showArticle(uiModel) ?: let {
			details[atIndex] = WeakReference(uiModel)
		}
		// If the pager is null, the icon update below still runs.
		if (viewPager?.let { it.currentItem != atIndex } == true) return

		if (uiModel.useWeb) {
			// Web articles drop the font scale icon, and other articles restore it.
			setSecondaryIcon(0)
		} else {
			setAccessibilityIcon()
		}
	}

	override fun showShare(description: String, url: String) {
		val message = compose(description, url)
		// The "default" entry of the composed map is the message text, and the whole map becomes
		// the extras bundle under EXTRA_TEXT.
		SocialUtils.Builder(this)
			.setMessage(message["default"] as String?)
			.setBundle(message.bundle(key = Intent.EXTRA_TEXT))
			.setIntent {
				PendingIntent.getBroadcast(
					this,
					0,
					Intent(getString(R.string.action_share)).apply {
						// Setting the package keeps the broadcast inside this app, where
						// shareCallback receives it.
						`package` = packageName
					},
					flags
				)
			}
			.build().share()
	}

	override fun showSpinner(initial: Boolean) {
		super.showSpinner(initial)
		spinner?.isVisible = true
	}

	override fun hideSpinner() {
		super.hideSpinner()
		spinner?.isGone = true
	}

	override fun showEmail(url: String) {
		try {
			ActivityCompat.startActivity(this, Intent(Intent.ACTION_VIEW, Uri.parse(url)), null)
		} catch (e: Exception) {
			Logger.e(e)
		}
	}

	override fun addLiveBlogPosts(posts: List<ArticlePostUiModel>, hasMore: Boolean) {
		// Only the current page's fragment gets the posts; nothing happens if that fragment is not
		// found.
		currentPageIndex?.let { supportFragmentManager[it] }?.run {
			updateLiveBlogPosts(posts)
			hasMorePosts(hasMore)
		}
	}

	override fun showRecommendations(
		title: String, uiModels: List<StoryUiModel>
	) {
		currentPageIndex?.let { supportFragmentManager[it] }?.run {
			showRecommendations(title, uiModels)
		}
	}

	override fun updateFontSize(scale: Float, shouldUpdateView: Boolean) {
		currentPageIndex?.let { supportFragmentManager[it] }?.run {
			updateFontSize(scale, shouldUpdateView)
		}
	}

	override fun onEmbedClick(urlString: String?) {
		// A null URL returns before any intent is built.
		startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlString ?: return)))
	}

	private operator fun FragmentManager.get(index: Int): ArticleFragment? {
		// The "f" plus index tag matches the tags FragmentStateAdapter gives its fragments when
		// item ids equal positions.
		return supportFragmentManager.findFragmentByTag("f${index}") as? ArticleFragment
	}

	private val shareCallback by lazy {
		object : BroadcastReceiver() {
			override fun onReceive(context: Context?, intent: Intent?) {
				// The chooser supplies the picked app as EXTRA_CHOSEN_COMPONENT, and when it is
				// absent the actor receives a null package name.
				val target = intent?.extras?.get(Intent.EXTRA_CHOSEN_COMPONENT) as ComponentName?
				actor.onShareMethodClick(target?.packageName)
			}
		}
	}

	//////// ArticleUiModel.Callback ////////

	override fun onWebClick() {
		actor.onWebClick()
	}

	override fun onPlayClick(url: String?) {
		actor.onPlayClick()
	}

	override fun onTopicClick(topic: String?, fromHeader: Boolean) {
		actor.onTopicClick(topic, fromHeader)
	}

	override fun onBrandClick(urlString: String) {
		actor.onBrandClick(urlString)
	}

	override fun onUrlRequest(urlString: String, isReadMore: Boolean) {
		actor.onUrlClick(urlString, isReadMore)
	}

	override fun onVideoRequest(path: String?) {
		actor.onVideoClick(path)
	}

	override fun onRecommendationClick(index: Int) {
		actor.onRecommendationClick(index)
	}

	override fun onRecommendationsSeen() {
		actor.onRecommendationsSeen()
	}

	override fun onWebLoadStarted() {
		showSpinner(initial = false)
	}

	override fun onWebLoadFinished() {
		hideSpinner()
	}

	override fun onLoadMoreRequest() {
		// Load-more and refresh requests are ignored until a current page index is known.
		currentPageIndex?.let { actor.onLoadOlderLiveBlogPosts(it) }
	}

	override fun onRefreshTriggered() {
		currentPageIndex?.run {
			actor.onRefresh(this)
		}
	}

	// Multiplies the pager's internal touch slop so that a swipe needs a longer drag
	private fun ViewPager2.reduceDragSensitivity(byMultiplier: Int = DRAG_SENSITIVITY) {
		// A missing field throws and is logged, and a failed cast returns early, so in both cases
		// the pager keeps its default slop.
		try {
			val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
			recyclerViewField.isAccessible = true
			val recyclerView = recyclerViewField.get(this) as? RecyclerView ?: return

			val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
			touchSlopField.isAccessible = true
			val touchSlop = touchSlopField.get(recyclerView) as? Int ?: return
			touchSlopField.set(recyclerView, touchSlop * byMultiplier)
		} catch (e: Exception) {
			Logger.e(e)
		}
	}

	//////// LiveBlogNotificationHandler ////////
	override fun handleLiveBlogUpdateNotification(articleId: String) {
		// The notification is passed only to the fragment of the current page.
		currentPageIndex?.let { supportFragmentManager[it] }?.run {
			updateLiveblogRefreshbutton(articleId)
		}
	}

	override fun showRefreshLiveBlogPosts(articleId: String) {

	}
}
