/*
 * Base screen for the app's activities. It builds a shared layout with an optional tab bar,
 * content from either a view stub or a Compose screen, a toolbar and optional pull-to-refresh,
 * then calls the no-argument onViewLoad for subclass setup. Constructor flags choose toolbar
 * hiding, up navigation, push transitions and pull-to-refresh. Title, logo and icon properties
 * write straight into toolbar views, so they only show once the toolbar has been found. When cast
 * is enabled, the shared cast context drives the toolbar's route button between onStart and
 * onStop.
 */
package au.com.raltalin.mobilex.news.modules.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.mediarouter.app.MediaRouteButton
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.raltalin.mobilex.android.AppActivity
import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.getDrawable
import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.android.navi.Arguments
import au.com.raltalin.mobilex.android.navi.Navigator
import au.com.raltalin.mobilex.android.view.doOnLayout
import au.com.raltalin.mobilex.android.view.hidden
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.extension.enableCast
import au.com.raltalin.mobilex.news.modules.common.model.AlertBannerUiModel
import au.com.raltalin.mobilex.news.utils.pullRefresh
import au.com.raltalin.mobilex.news.utils.setDrawableRight
import au.com.raltalin.mobilex.userdata.UserData
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener

abstract class BaseActivity<ACTOR : Actor<out Scene>>(
  private val fullscreen: Boolean = false,
  private val navigateUp: Boolean = true,
  private val pushAnime: Boolean = false,
  private val pullRefresh: Boolean = false
) : AppActivity<ACTOR>(), Navigator, CastStateListener {

  /**
   * When true, the ComposeView is shown and renders ComposeScreen instead of inflating layoutRes,
   * yet layoutRes must still be non-zero or no content, toolbar or refresh setup happens.
   */
  protected open val compose: Boolean = false

  @Composable
  protected open fun ComposeScreen() { }

  /**
   * A getter, so the user setting is read again on each use rather than cached.
   */
  private val enableCast get() = UserData.shared.enableCast

  private var contentLayout: View? = null
  private var tabsLayout: View? = null
  private var refreshLayout: SwipeRefreshLayout? = null
  protected var toolbar: Toolbar? = null

  private var castContext: CastContext? = null
  private var castButton: MediaRouteButton? = null

  /**
   * Called only after content and toolbar are in place; an override that skips super leaves the
   * toolbar unconfigured and castContext null, so no cast listener is ever added.
   */
  protected open fun onViewLoad() {
    setToolbar(navigateUp)

    if (enableCast) {
      castContext = CastContext.getSharedInstance()
    }
  }

  /**
   * A non-zero drawable shows the logo and hides the title; zero hides the logo but does not bring
   * the title back. Set before the toolbar exists, the value is stored but no view changes.
   */
  protected var logoRes: Int = 0
    set(value) {
      field = value

      val icon = toolbar?.findViewById<ImageView?>(R.id.toolbar_icon)
      val title = toolbar?.findViewById<TextView?>(R.id.toolbar_title)

      if (value != 0) {
        icon?.setImageResource(value)
        icon?.visibility = View.VISIBLE
        title?.visibility = View.GONE
      } else {
        icon?.visibility = View.GONE
      }
    }

  private var titleString: String? = null
  /**
   * A null or blank value hides the title text but leaves the logo's visibility as it was.
   */
  protected var title: String?
    get() = titleString
    set(value) {
      titleString = value

      val icon = toolbar?.findViewById<ImageView?>(R.id.toolbar_icon)
      val title = toolbar?.findViewById<TextView?>(R.id.toolbar_title)

      if (!value.isNullOrBlank()) {
        title?.text = value

        icon?.visibility = View.GONE
        title?.visibility = View.VISIBLE
      } else {
        title?.visibility = View.GONE
      }
    }

  protected var titleRes: Int = 0
    set(value) {
      field = value
      // Zero becomes an empty string, which the title setter treats as blank and hides.
      title = if (value != 0) getString(value).orEmpty() else ""
    }

  protected var toolbarColor: Int = 0
    set(value) {
      field = value
      // The value is a colour resource id resolved through getColour, not a colour int.
      toolbar?.setBackgroundColor(getColour(value))
    }

  protected fun setRightIcon(
    iconRes: Int,
    labelRes: Int? = null,
    tintRes: Int? = R.color.iconTint,
    contentDescription: String? = null,
    action: (() -> Unit)? = null
  ) {
    setToolbarIcon(R.id.toolbar_right_icon, iconRes, labelRes, tintRes, contentDescription, action)
  }

  protected fun setSecondaryIcon(
    iconRes: Int,
    labelRes: Int? = null,
    tintRes: Int? = R.color.iconTint,
    contentDescription: String? = null,
    action: (() -> Unit)? = null
  ) {
    setToolbarIcon(R.id.toolbar_secondary_icon, iconRes, labelRes, tintRes, contentDescription,  action)
  }

  /**
   * Shared by the right and secondary slots. Icon 0 makes the view INVISIBLE, so it keeps its
   * space. Content description and click listener are only replaced when given, so an earlier
   * listener survives a call with a null action.
   */
  private fun setToolbarIcon(
    viewId: Int,
    iconRes: Int,
    labelRes: Int? = null,
    tintRes: Int? = R.color.iconTint,
    contentDescription: String? = null,
    action: (() -> Unit)? = null
  ) {
    toolbar?.findViewById<TextView?>(viewId)?.apply {
      when (iconRes) {
        0 -> {
          visibility = View.INVISIBLE
        }
        else -> {
          setDrawableRight(iconRes, tintRes)

          text = if (labelRes != null && labelRes != 0) getString(labelRes).orEmpty() else ""
          visibility = View.VISIBLE

          if (contentDescription != null) {
            this.contentDescription = contentDescription
          }

          if (action != null) {
            setOnClickListener { action.invoke() }
          }
        }
      }
    }
  }

  override fun attachBaseContext(context: Context) {
    // reset font scaling
    super.attachBaseContext(context.updateFont(1f))
  }

  /**
   * Changes fontScale on the resources' configuration and builds a new context from it; with no
   * resources, null is handed to super.
   */
  private fun Context.updateFont(scale: Float): Context? {
    val configuration = resources?.configuration
    configuration?.fontScale = scale
    return configuration?.let { createConfigurationContext(it) }
  }

  /**
   * Order matters: the enter transition, the base layout and insets, then tabs, then content, then
   * the toolbar lookup that the title setters and onViewLoad() rely on.
   */
  override fun onViewLoad(savedInstanceState: Bundle?) {
    super.onViewLoad(savedInstanceState)

    applyTransition(true)

    setContentView(R.layout.activity_base)
    setWindowInsets()

    if (tabsRes != 0) {
      findViewById<ViewStub?>(R.id.stub_tabs)?.apply {
        layoutResource = tabsRes
        tabsLayout = inflate().also {
          // Once the tab bar is laid out, the content's bottom margin takes its height, so a 56px
          // tab bar gives a 56px margin and content is not covered.
          it.doOnLayout { bottomMargin = it.height }
        }
      }
    }

    if (layoutRes != 0) {
      if (compose) {
        findViewById<ComposeView?>(R.id.compose_view)?.apply {
          visibility = View.VISIBLE

          setContent {
            ComposeScreen()
          }
          contentLayout = this
        }
      } else {
        findViewById<ViewStub?>(R.id.stub_content)?.apply {
          layoutResource = layoutRes
          contentLayout = inflate()
        }
      }

      // The toolbar is looked up in the base layout only after the content is in place, and also
      // kept in the field that the title and icon setters read.
      val toolbar = findViewById<Toolbar?>(R.id.toolbar_layout)?.also { this.toolbar = it }
      setSupportActionBar(toolbar)

      this.toolbar?.hidden = fullscreen

      // The returned layout backs showSpinner and hideSpinner; if it is null, those calls do
      // nothing.
      refreshLayout = contentLayout?.pullRefresh(pullRefresh) { onRefresh() }
      onViewLoad()
    }
  }

  override fun onResume() {
    super.onResume()

    // The cast listener is removed in onStop, so the button is re-synced to the current cast state
    // on each resume.
    castButton?.apply { state = castContext?.castState }
  }

  override fun onPause() {
    // The exit transition is set before super.onPause runs.
    applyTransition(false)

    super.onPause()
  }

  override fun onStart() {
    super.onStart()

    // Paired with the removal in onStop, so only started screens receive cast state changes.
    castContext?.addCastStateListener(this)
  }

  override fun onStop() {
    super.onStop()

    castContext?.removeCastStateListener(this)
  }

  protected open fun handleBack() = false

  /**
   * The toolbar up arrow goes through the same path as the back button.
   */
  override fun onSupportNavigateUp(): Boolean {
    onBackPressed()
    return true
  }

  override fun onUserInteraction() {
    super.onUserInteraction()
    actor?.onUserInteraction()
  }

  // Pads the base layout by the system bars, which draw over the window from SDK 35 on.
  private fun setWindowInsets() {
    findViewById<View?>(android.R.id.content)?.let { root ->
      ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // Consuming the insets keeps child views from padding for the system bars a second time.
        WindowInsetsCompat.CONSUMED
      }
    }
  }

  /**
   * Works on the content view's margin params; it reads 0 and ignores writes when there is no
   * content or the params carry no margins. The setter only writes when the value changes.
   */
  private var bottomMargin: Int
    get() = (contentLayout?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    set(value) {
      (contentLayout?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        if (bottomMargin != value) {
          this.bottomMargin = value
        }
      }
    }

  protected open fun onRefresh() { }

  open fun dismiss() = finish()

  @Suppress("UNCHECKED_CAST")
  fun setParams(payload: Map<String, Any?>?) {
    // Null values are dropped first, which makes the cast to non-null values hold.
    payload?.let { actor?.onParams(it.filterValues { value -> value != null } as Map<String, Any>) }
  }

  private fun getBackIcon(@ColorRes tintRes: Int = R.color.iconTint): Drawable? = getDrawable(R.drawable.ic_back, tintRes)

  private fun setToolbar(navigateUp: Boolean) {
    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(navigateUp)
      setDisplayShowHomeEnabled(navigateUp)
    }

    toolbar?.apply {
      if (navigateUp) {
        setNavigationIcon(getBackIcon())
      } else {

        // Without an up arrow, the logo and title lose their right margin.
        listOf(R.id.toolbar_icon, R.id.toolbar_title).forEach {
          (findViewById<View?>(it)?.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
            rightMargin = 0
          }
        }
      }

      // Stays null when cast is disabled, so onResume and onCastStateChanged then leave the button
      // alone.
      castButton = if (enableCast) {
        this@BaseActivity.findViewById<MediaRouteButton?>(R.id.media_route_button)?.apply {
          CastButtonFactory.setUpMediaRouteButton(applicationContext, this)
        }
      } else null
    }
  }

  // hides the cast button while no cast devices are available
  private var MediaRouteButton.state: Int?
    get() = throw RuntimeException("Not supported")
    set(value) { value?.let { visibility = if (CastState.NO_DEVICES_AVAILABLE == it) View.GONE else View.VISIBLE } }

  /**
   * NO_DEVICES_AVAILABLE hides the button; any other state shows it.
   */
  override fun onCastStateChanged(state: Int) {
    castButton?.apply { this.state = state }
  }

  protected abstract val layoutRes: Int
  protected open val tabsRes: Int get() = 0

  /**
   * A request code of -1 starts the activity without expecting a result. Arguments that resolve to
   * null start nothing. The stored options are cleared either way.
   */
  override fun navigate(arguments: Arguments, requestCode: Int) {
    arguments.resolve(this)?.let {
      if (requestCode != -1) ActivityCompat.startActivityForResult(this, it, requestCode, null)
      else ActivityCompat.startActivity(this, it, null)
    }

    this.options = null
  }

  private var options: ActivityOptionsCompat? = null

  /**
   * Only active with pushAnime: entering pairs enterAnim with a static exit, leaving pairs a
   * static enter with exitAnim.
   */
  private fun applyTransition(enter: Boolean) {
    if (pushAnime) {
      if (enter) {
        overridePendingTransition(enterAnim, R.anim.transition_static)
      } else {
        overridePendingTransition(R.anim.transition_static, exitAnim)
      }
    }
  }

  protected open val enterAnim = R.anim.transition_push_in
  protected open val exitAnim = R.anim.transition_pull_out

  open fun showAlertBanner(uiModel: AlertBannerUiModel) {
    showAlertBanner(uiModel) { }
  }

  /**
   * If the logo name resolves to a drawable, the logo wins and the title is left unchanged.
   */
  open fun showTitle(title: String?, logo: String?) {
    val resource = getDrawableRes(logo)

    if (resource != null) {
      this.logoRes = resource
    } else {
      this.title = title
    }
  }

  /**
   * Browser reads "extra_url" from the payload, and a missing or non-string value passes null to
   * showUrl. Any other component is started without a request code.
   */
  open fun navigate(to: Component, from: Component?, payload: Map<String, Any?>?) {
    when (to) {
      Component.Browser -> {
        showUrl(payload?.get("extra_url") as? String)
      }
      else -> {
        navigate(to.arguments(payload), -1)
      }
    }
  }

  /**
   * The initial flag is ignored, and both cases show the refresh indicator.
   */
  open fun showSpinner(initial: Boolean) {
    refreshLayout?.isRefreshing = true
  }

  open fun hideSpinner() {
    refreshLayout?.isRefreshing = false
  }
}
