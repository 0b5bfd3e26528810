/*
 * Runs the full-screen player: it forwards resize, close, mute and back presses to a PlayerActor
 * and shows whatever that actor asks for, such as the spinner, player, mute icon, quality menu,
 * orientation, share sheet and alerts. View fields stay null until onViewLoad looks them up, and
 * every use goes through a safe call, so calls that arrive earlier do nothing.
 */
package au.com.raltalin.mobilex.news.modules.player

import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.core.graphics.drawable.DrawableCompat
import androidx.media3.ui.DefaultTimeBar
import au.com.raltalin.mobilex.android.SocialUtils
import au.com.raltalin.mobilex.android.bundle
import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.view.setHidden
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.deeplink.compose
import au.com.raltalin.mobilex.news.modules.common.BaseActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

internal class PlayerActivity: BaseActivity<PlayerActor>(), PlayerScene {

	/**
	 * Resolved from Koin on first read, with this activity as its parameter; SYNCHRONIZED gives
	 * threads reading it at once a single instance.
	 */
	private val actorDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
		get<PlayerActor> { parametersOf(this) }
	}

	/**
	 * Built once, on first use, as a wrapped copy tinted in the highlight colour; it is null if
	 * the drawable cannot be loaded, and then no tick is set.
	 */
	private val tickDrawableDelegate = lazy {
		AppCompatResources.getDrawable(this, R.drawable.ic_tick)?.let {
			DrawableCompat.wrap(it).apply {
				DrawableCompat.setTint(this, getColour(R.color.highlight))
			}
		}
	}

	override val actor: PlayerActor? get() = actorDelegate.value

	// UI

	private var spinner: View? = null
	private var playerView: View? = null
	private var adContainer: View? = null
	private var muteButton: ImageView? = null
	private var resizeView: ImageView? = null
	private var timeBar: DefaultTimeBar? = null
	private var closeButton: View? = null
	private var qualityCog: View? = null

	/**
	 * Map built by compose during the most recent share call.
	 */
	private var curatedShareUrls: Map<String, String>? = null

	override val layoutRes: Int = R.layout.activity_player

	override fun onViewLoad() {
		super.onViewLoad()
		spinner = findViewById(R.id.spinner_view)
		playerView = findViewById(R.id.player_view)
		adContainer = findViewById(R.id.ads_ui_container)
		muteButton = findViewById<ImageView>(R.id.mute_button)
		resizeView = findViewById<ImageView>(R.id.video_resize)?.apply {
			setOnClickListener {
				actor?.onResizeClick()
			}
		}
		timeBar = findViewById(androidx.media3.ui.R.id.exo_progress)
		findViewById<View>(R.id.share_button)?.apply {
			setOnClickListener {
			}
		}
		closeButton = findViewById<View>(R.id.dismiss_button)?.apply {
			setOnClickListener {
				actor?.onExitClick(false)
			}
		}
		muteButton?.setOnClickListener {
			actor?.onMuteToggle()
		}
		qualityCog = findViewById<View>(R.id.quality_selection)?.apply {
			visibility = View.GONE
			setOnClickListener {
			}
		}
	}

	/**
	 * Passes true here and false from the close button, so the actor can tell the two ways of
	 * leaving apart.
	 */
	override fun onBackPressed() {
		actor?.onExitClick(true)
		super.onBackPressed()
	}

	override fun showSpinner(initial: Boolean) {
		spinner?.visibility = View.VISIBLE
	}

	override fun hideSpinner() {
		spinner?.visibility = View.GONE
	}

	override fun updateMediaControlsVisibility(isVisible: Boolean) {
	}

	override fun preparePlayer(forLive: Boolean) {
		// The actor is given the player and ad container views, which are null if onViewLoad has
		// not run yet.
		actor?.onAttach(playerView, adContainer)
		if (forLive) {
			timeBar?.hideScrubber(true)
		}
		else {
			timeBar?.showScrubber()
		}
		// Live streams swallow touches so the time bar can't be scrubbed
		timeBar?.setOnTouchListener { view, motionEvent ->
			forLive
		}
	}

	override fun showPlayer() {
		playerView?.setHidden(false)
	}

	/**
	 * Keeps the composed map, uses its "default" entry as the message and passes the whole map as
	 * a bundle keyed by EXTRA_TEXT.
	 */
	override fun share(desc: String, url: String) {
		curatedShareUrls = compose(desc, url)
		SocialUtils.Builder(this)
			.setMessage(curatedShareUrls?.get("default"))
			.apply {
				curatedShareUrls?.let {
					setBundle(it.bundle(Intent.EXTRA_TEXT))
				}
			}
			.build().share()
	}

	/**
	 * The positive button has no listener, so it only closes the dialog; any dismissal then calls
	 * dismiss().
	 */
	override fun showPopup(message: String, buttonText: String) {
		MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_App_MaterialAlertDialog_Dark)
			.setMessage(message)
			.setPositiveButton(buttonText, null)
			.setOnDismissListener {
				dismiss()
			}
			.show()
	}

	override fun showMuteState(isMute: Boolean) {
		muteButton?.setImageResource(if (isMute) R.drawable.ic_mute else R.drawable.ic_unmute)
	}

	override fun showQualities(options: List<String>, current: Int) {
		qualityCog?.let { v ->
			with(PopupMenu(this, v)) popup@{
				with(menu) {
					// Each item's order is its index, and only the current one gets a tick; for
					// options Auto and 720p with current 1, only 720p is ticked.
					options.forEachIndexed { index, s ->
						add(0, 0, index, s).takeIf { index == current }?.setIcon(getTickDrawable())
					}
					// A MenuBuilder is shown through a new MenuPopupHelper anchored to the cog
					// with icons forced on, not through the PopupMenu itself.
					when (this) {
						is MenuBuilder -> MenuPopupHelper(this@PlayerActivity, this, v).run {
							setForceShowIcon(true)
							show()
						}
						else -> {
							// Force icons to show through the popup's private helper
							try {
								// Reads the PopupMenu's mPopup field by reflection and calls its
								// setForceShowIcon(true), so the tick is drawn.
								val fields = PopupMenu::class.java.getDeclaredField("mPopup")
								fields.setAccessible(true)
								val menuPopupHelper = fields.get(this@popup)
								val types = arrayOf(Boolean::class.javaPrimitiveType!!)
								val setForceIcons = menuPopupHelper.javaClass.getDeclaredMethod("setForceShowIcon", *types)
								setForceIcons.invoke(menuPopupHelper, true)
							}
							catch (e: Exception) {
								Logger.d(e)
							}
							finally {
								// Runs whether or not the reflection worked, so after a logged
								// failure the menu still opens, possibly without icons.
								this@popup.show()
							}
						}
					}
				}
			}
		}
	}

	override fun showResize(expanded: Boolean) {
		// Expanded locks the screen to landscape with a shrink icon; otherwise it locks to
		// portrait with an expand icon.
		requestedOrientation = if (expanded) {
			resizeView?.setImageResource(R.drawable.ic_shrink)
			ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
		}
		else {
			resizeView?.setImageResource(R.drawable.ic_expand)
			ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		}
	}

	private fun getTickDrawable() = tickDrawableDelegate.value
}
