/*
 * Hosts the main tabbed screen: a ViewPager2 of fragments paired with a TabLayout, driven by a
 * MainActor resolved from Koin with this activity passed as a parameter. The actor calls back
 * through the MainScene methods. showTabs builds the tab strip and feeds the fragment adapter,
 * showTab and showTop move between pages or scroll a page's list, and showOffline, showUpgrade and
 * showStore surface dialogs and the store. Tab selection and reselection, back presses and
 * restored state go back to the actor as page positions. viewPager and tabLayout stay null until
 * showTabs runs, so back handling, tab switching and state saving fall back to their null paths
 * before then.
 */
package au.com.raltalin.mobilex.news.modules.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.view.setDrawable
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.BaseActivity
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.launchStore
import au.com.raltalin.mobilex.news.modules.common.model.NavigationItemAccessibilityIds
import au.com.raltalin.mobilex.news.modules.explore.ExploreFragment
import au.com.raltalin.mobilex.news.modules.home.HomeFragment
import au.com.raltalin.mobilex.news.modules.main.model.TabUiModel
import au.com.raltalin.mobilex.news.modules.watch.WatchFragment
import au.com.raltalin.mobilex.news.widgets.BadgeView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

/**
 * Bundle key under which the current page index is saved and later restored.
 */
private const val kCurrentItem = "extra_current_pos"

class MainActivity :
    BaseActivity<MainActor>(),
    MainScene {

    private var viewPager: ViewPager2? = null
    private var tabLayout: TabLayout? = null

    /**
     * Resolved once, under a lock, on first access, with this activity handed to the Koin
     * definition as its parameter.
     */
    override val actor: MainActor? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<MainActor> { parametersOf(this) }
    }

    override val layoutRes: Int get() = R.layout.activity_main
    override val tabsRes: Int get() = R.layout.layer_tabs

    /**
     * Lazy so that the pager and the item count in showTabs share one adapter instance.
     */
    private val adapter by lazy { FragmentsAdapter(this) }

    override fun onViewLoad() {
        super.onViewLoad()
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        setRightIcon(R.drawable.ic_settings, null, null, NavigationItemAccessibilityIds.settingsButton) {
            actor?.onSettingsClick()
        }
    }

    /**
     * On the first page, back goes to the base handling; on any other page it jumps to page 0 and
     * reports the event handled. A null pager gives a null currentItem, which is not 0, so it also
     * takes the jump branch.
     */
    override fun handleBack(): Boolean {
        return if (viewPager?.currentItem == 0) {
            super.handleBack()
        } else {
            showTab(0)
            true
        }
    }

    /**
     * If the actor is null, back is swallowed. If the actor returns true, the callback disables
     * itself before re-dispatching, so the event reaches the next enabled callback or the default
     * behaviour instead of re-entering this one. If it returns false, the event is consumed here.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val handled = actor?.onBackPressed(viewPager?.currentItem) ?: return
            if (handled) {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * The dialog's only button finishes the activity.
     */
    override fun showOffline(message: String, button: String) {
        MaterialAlertDialogBuilder(this)
            .setMessage(message)
            .setPositiveButton(button) { _, _ ->
                finish()
            }.show()
    }

    override fun showUpgrade(
        title: String,
        message: String,
        positiveButton: String,
        negativeButton: String?,
        cancelable: Boolean
    ) {
        val builder = MaterialAlertDialogBuilder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButton) { _, _ ->
                actor?.onPositiveButtonClick()
            }
        // A negative button is added only for a non-null, non-blank label, so an upgrade prompt
        // can have a single button.
        negativeButton?.takeIf { it.isNotBlank() }?.let {
            builder.setNegativeButton(it) { _, _ ->
                actor?.onNegativeButtonClick()
            }
        }
        // cancelable decides whether the dialog can be dismissed without pressing a button.
        builder.setCancelable(cancelable).show()
    }

    override fun showStore(appUrl: String) = launchStore(appUrl)

    override fun showTabs(uiModels: List<TabUiModel>) {
        viewPager = findViewById<ViewPager2?>(R.id.view_pager)?.apply {
            // Disable swiping between Fragments.
            isUserInputEnabled = false
            adapter = this@MainActivity.adapter
            offscreenPageLimit = this@MainActivity.adapter.itemCount - 1
        }
        findViewById<TabLayout?>(R.id.tab_layout)?.apply {
            tabLayout = this
            // The listener is attached before the tabs are added, so it is already in place for
            // selection changes made while the tabs are being added.
            addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                        tab?.let {
                            actor?.onTabReselect(it.position)
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        tab?.let {
                            // Looks up uiModels by tab position, so positions must match the list
                            // passed to this call.
                            this@MainActivity.update(tab, uiModels[it.position])
                        }
                    }

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        tab?.let {
                            this@MainActivity.update(tab, uiModels[it.position], true)
                            actor?.onTabSelect(it.position)
                        }
                    }
                }
            )
            // Each tab gets the custom tab_item view. Only index 0 is styled as selected at first.
            uiModels.forEachIndexed { index, uiModel ->
                val tab = newTab().setCustomView(R.layout.tab_item)
                update(tab, uiModel, 0 == index)
                addTab(tab)
            }
            // Assigned last; the setter notifies the adapter, so the pager builds its pages from
            // this list.
            adapter.uiModels = uiModels
        }
    }

    /**
     * Selected tabs get tertiaryLabel text and a highlight icon tint; others get secondaryLabel
     * and iconTint. A null or blank badge is made INVISIBLE rather than GONE, so it keeps its
     * layout space.
     */
    private fun update(tab: TabLayout.Tab, uiModel: TabUiModel, selected: Boolean = false) {
        tab.customView?.findViewById<TextView>(R.id.tab_text)?.apply {
            setTextColor(getColour(if (selected) R.color.tertiaryLabel else R.color.secondaryLabel))
            text = uiModel.title
        }
        tab.customView?.findViewById<ImageView>(R.id.tab_icon)?.setDrawable(
            uiModel.iconRes,
            if (selected) R.color.highlight else R.color.iconTint
        )
        tab.customView?.findViewById<BadgeView>(R.id.badge_view)?.apply {
            setBackground(R.color.highlight)
            setLabel(uiModel.badge, R.color.primaryLabelDark)
            visibility = if (uiModel.badge.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * FragmentStateAdapter tags fragments "f" plus the item id, which by default is the position,
     * so index 2 finds "f2". This does nothing if the fragment, its view or its recycler_view is
     * absent.
     */
    override fun showTop(index: Int) {
        supportFragmentManager
            .findFragmentByTag("f$index")
            ?.view?.findViewById<RecyclerView>(R.id.recycler_view)
            ?.let { it.layoutManager?.smoothScrollToPosition(it, RecyclerView.State(), 0) }
    }

    /**
     * Switches pages without animation. Only when external is true does it also select the tab in
     * the strip, which triggers the selection listener's styling and actor call.
     */
    override fun showTab(index: Int, external: Boolean) {
        viewPager?.setCurrentItem(index, false)
        tabLayout?.takeIf { external }?.let { tabLayout ->
            tabLayout.selectTab(tabLayout.getTabAt(index))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores 0 when the pager has not been created yet.
        outState.putInt(kCurrentItem, viewPager?.currentItem ?: 0)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The restored index goes to the actor rather than straight to the pager; getInt yields 0
        // if the key is missing.
        actor?.onTabRestore(savedInstanceState.getInt(kCurrentItem))
    }

    private class FragmentsAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        var uiModels: List<TabUiModel> = emptyList()
            set(value) {
                field = value
                // A full reset, so every page is rebuilt for the new list.
                notifyDataSetChanged()
            }
        override fun getItemCount(): Int = uiModels.size

        @Suppress("RedundantNullableReturnType", "SafeCastWithReturn")
        override fun createFragment(position: Int): Fragment {
            val fragment: Fragment? =
                uiModels.takeIf { position < it.size }?.get(position)?.component?.let { component ->
                    try {
                        classes[component]?.java?.getDeclaredConstructor()?.newInstance()
                            as? Fragment
                    } catch (exception: Exception) {
                        Logger.e(exception)
                        null
                    }
                }
            return fragment ?: Fragment()
        }

        /**
         * Only these three components have a fragment class; any other component falls back to the
         * empty Fragment.
         */
        private val classes by lazy { mapOf(
            Component.Home to HomeFragment::class,
            Component.Explore to ExploreFragment::class,
            Component.Watch to WatchFragment::class)
        }
    }
}
