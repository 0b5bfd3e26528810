/*
 * Runs an onboarding tutorial screen made of a swipeable image pager, a page indicator, a caption
 * fragment slot and two navigation buttons. Clicks, page selections and permission results are
 * passed to a TutorialActor obtained from Koin, and the actor drives the screen back through the
 * TutorialScene methods. showTutorial has to run before any page change, because setCurrentItem
 * indexes the caption list it builds. Swipes and showPage both end in setCurrentItem, which keeps
 * the pager, indicator and caption together. Alerts and accessibility popups open as bottom
 * sheets, and closing one or toggling an alert is reported to the actor as the tutorial being
 * actioned.
 */
package au.com.raltalin.mobilex.news.modules.tutorial

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.graphics.ColorUtils
import androidx.viewpager2.widget.ViewPager2

import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.view.PageIndicator
import au.com.raltalin.mobilex.android.view.setDrawable
import au.com.raltalin.mobilex.android.view.setHidden
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.accessibility.AccessibilityFragment
import au.com.raltalin.mobilex.news.modules.alerts.AlertsFragment
import au.com.raltalin.mobilex.news.modules.common.BaseActivity
import au.com.raltalin.mobilex.news.modules.common.BottomSheetWrapperFragment
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.tutorial.model.TutorialButtonsUiModel
import au.com.raltalin.mobilex.news.modules.tutorial.model.TutorialUiModel
import au.com.raltalin.mobilex.settings.PermissionResultHandler
import au.com.raltalin.mobilex.settings.Permit
import au.com.raltalin.mobilex.core.R as CoreR

import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

/**
 * The extra interfaces let the caption fragment, the bottom sheet, the alerts fragment and the
 * permission flow call back into this activity, which passes each call on to the actor.
 */
internal class TutorialActivity : 
    BaseActivity<TutorialActor>(
        true
    ),
    TutorialScene,
    TutorialCaptionFragment.ActionCallback,
    BottomSheetWrapperFragment.BottomSheetDialogListener,
    PermissionResultHandler, AlertsFragment.AlertsListener
{

    // Lazy, so Koin builds the actor with this activity as its parameter on first use rather than
    // during construction.
    override val actor: TutorialActor by lazy {
        this.get<TutorialActor> { parametersOf(this) }
    }

    override val layoutRes: Int get() = R.layout.activity_tutorial
    override val enterAnim: Int get() = R.anim.transition_slide_up
    override val exitAnim: Int get() = R.anim.transition_slide_down
    
    private var closeView: View? = null
    private var logoView: ImageView? = null
    private var captionView: FrameLayout? = null
    private var imagePager: ViewPager2? = null
    private var indicator: PageIndicator? = null
    private var leftButton: TextView? = null
    private var rightButton: TextView? = null

    private var captionFragments: List<TutorialCaptionFragment> = listOf()

    // Registered as a property initializer because AndroidX requires result launchers to be
    // registered before the activity is started. The granted flag is handed straight to the actor.
    override val launcher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { result -> actor?.onPermissionResult(result) }

    override fun onViewLoad() {
        super.onViewLoad()

        closeView = findViewById<View?>(R.id.close_view)?.apply {
            setOnClickListener { actor?.onCloseClick() }
        }
        logoView = findViewById(R.id.logo_image_view)
        captionView = findViewById(R.id.caption_view)
        imagePager = findViewById<ViewPager2>(R.id.image_pager)?.apply {
            // Keeps one page on each side of the current one built, so the zoom transformer has
            // neighbours to animate.
            offscreenPageLimit = 1
            setPageTransformer(ZoomOutPageTransformer())
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // A swipe notifies the actor first, then runs setCurrentItem so the indicator and
                // caption follow the page the user landed on.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    actor?.onPageSelected(position)
                    this@TutorialActivity.setCurrentItem(position)
                }
            })
        }
        indicator = findViewById<PageIndicator>(R.id.page_indicator)?.apply {
            // The focused dot uses the dark label colour. Unfocused dots use neutral_900 at alpha
            // 80 of 255, about 31% opaque.
            setItemColor(
                context.getColour(R.color.primaryLabelDark),
                ColorUtils.setAlphaComponent(context.getColour(CoreR.color.neutral_900), INDICATOR_ALPHA)
            )
            // Both sizes are equal, so only colour marks the current dot.
            setItemSize(
                focusedSize = resources.getDimensionPixelOffset(CoreR.dimen.spacing_small),
                unfocusedSize = resources.getDimensionPixelOffset(CoreR.dimen.spacing_small),
                margin = resources.getDimensionPixelOffset(CoreR.dimen.spacing_tiny),
            )
        }
        findViewById<View?>(R.id.bottom_layout)?.apply {
            // Alpha 242 of 255 makes the bottom bar about 95% opaque.
            setBackgroundColor(
                ColorUtils.setAlphaComponent(context.getColour(CoreR.color.red_300), BOTTOM_ALPHA)
            )
        }
        leftButton = findViewById<TextView>(R.id.left_button)?.apply {
            setOnClickListener {
                actor?.onLeftNavigationButtonClick()
            }
        }
        rightButton = findViewById<TextView>(R.id.right_button)?.apply {
            setOnClickListener {
                actor?.onRightNavigationButtonClick()
            }
        }
    }

    override fun showLogo(drawable: String) {
        logoView?.setDrawable(drawable)
    }

    override fun showTutorial(uiModel: List<TutorialUiModel>, current: Int) {
        // One caption fragment is built per model, so caption index i matches pager page i.
        captionFragments = uiModel.map { caption ->
            TutorialCaptionFragment.create(uiModel = caption, layoutRes = R.layout.fragment_tutorial_caption)
        }
        imagePager?.apply {
            adapter = TutorialImageAdapter(
                activity = this@TutorialActivity,
                uiModels = uiModel,
                layoutRes = R.layout.fragment_tutorial_image
            )
        }
        indicator?.apply {
            setCount(uiModel.size)
        }
        indicator?.apply {
            // With zero or one page there is nothing to navigate, so the indicator is hidden.
            setHidden(uiModel.size <= 1)
        }
        // current must be in 0 until uiModel.size, or indexing captionFragments throws. An empty
        // list fails for any index.
        setCurrentItem(current)
    }

    override fun showPage(index: Int) {
        setCurrentItem(index)
    }

    override fun showPopup(destination: Component, payload: Map<String, Any?>) {
        when (destination) {
            // Null entries are dropped before the non-null assertion, so the assertion cannot
            // fail; for example {a=1, b=null} becomes {a=1}. Other destinations are only logged.
            Component.Alerts -> BottomSheetWrapperFragment.show(
                context = this,
                payload = payload.filterValues { it != null }.mapValues { it.value!! },
                title = ALERTS_SCREEN_TITLE,
                creator = { AlertsFragment(it) }
            )
            Component.Accessibility -> BottomSheetWrapperFragment.show(
                context = this,
                payload = payload.filterValues { it != null }.mapValues { it.value!! },
                title = ACCESSIBILITY_SCREEN_TITLE,
                creator = { AccessibilityFragment(it) }
            )
            else -> Logger.e("Other popup destination has not been implemented")
        }
    }

    override fun updateButtons(uiModel: TutorialButtonsUiModel) {
        leftButton?.text = uiModel.leftButtonTitle
        rightButton?.text = uiModel.rightButtonTitle
        // INVISIBLE keeps the button's layout space, so hiding one button does not shift the
        // other.
        leftButton?.visibility = if (uiModel.isLeftButtonHidden) View.INVISIBLE else View.VISIBLE
        rightButton?.visibility = if (uiModel.isRightButtonHidden) View.INVISIBLE else View.VISIBLE
    }

    override fun onActionClick() {
        actor?.onActionButtonClick()
    }

    // Dismissing the sheet and toggling an alert (below) both report the tutorial as actioned.
    override fun onBottomSheetDialogHidden() {
        actor?.onTutorialActioned()
    }

    override fun registerPermissionCallback(completion: ((status: Permit) -> Unit)?) {
        // A null completion is ignored and no callback is registered.
        completion?.let { actor?.registerNotificationPermissionRequestCallback(it) }
    }

    override fun onAlertToggle() {
        actor?.onTutorialActioned()
    }

    private fun setCurrentItem(index: Int) {
        // Scrolls smoothly; the pager's own callback then re-enters this method for the same
        // index.
        imagePager?.setCurrentItem(index, true)
        indicator?.setCurrent(index)
        // The caption is replaced, not added, so the slot holds only one fragment at a time.
        // commit is asynchronous.
        supportFragmentManager.beginTransaction().run {
            setReorderingAllowed(true)
            replace(R.id.caption_fragment_view, captionFragments[index])
            commit()
        }
        animateCaptionView()
    }

    private fun animateCaptionView() {
        // The second call sets alpha to 0 and animates toward 1, so the caption fades in from
        // hidden. If the view is missing, nothing happens.
        captionView?.run {
            fadeAnimate(false)
            fadeAnimate(true)
        } ?: return
    }

    private fun View.fadeAnimate(fadeOut: Boolean) {
        // With fadeOut true the view starts at alpha 0 and animates to 1; with false it goes from
        // 1 to 0, using the platform's short animation time.
        this.alpha = if (fadeOut) 0f else 1f
        this.animate().alpha(if (fadeOut) 1f else 0f).setDuration(
            this.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        )
    }

    private companion object Constants {
        const val INDICATOR_ALPHA = 80
        const val BOTTOM_ALPHA = 242
        /**
         * These titles are passed to BottomSheetWrapperFragment.show as the sheet titles for the
         * alerts and accessibility popups.
         */
        const val ALERTS_SCREEN_TITLE = "alerts"
        const val ACCESSIBILITY_SCREEN_TITLE = "display"

    }

}
