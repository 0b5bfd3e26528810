/*
 * Shows a pull-to-refresh list of story sections and hands user actions to an actor that Koin
 * builds with this activity as its parameter. The actor calls back through the scene methods:
 * showStories fills the adapter, showSpinner and hideSpinner drive the refresh indicator, and
 * showAlertIcon sets a toolbar icon that toggles the subscription. onViewLoad must run before
 * these callbacks can show anything, because it creates the refresh layout and the adapter, and
 * until then they are null. Scrolling near the end of the list asks the actor for more stories.
 */
package au.com.raltalin.mobilex.news.modules.stories

import android.content.Intent

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.ViewType
import au.com.raltalin.mobilex.logger.Logger
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.BaseActivity
import au.com.raltalin.mobilex.news.modules.common.Component
import au.com.raltalin.mobilex.news.modules.common.model.SectionUiModel
import au.com.raltalin.mobilex.saw.UiModel
import au.com.raltalin.mobilex.settings.UiTheme

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

class StoriesActivity : BaseActivity<StoriesActor>(false, false, true), StoriesScene, RecyclerUtils.Delegate<UiModel> {
    /**
     * The actor is resolved lazily, on first use, so the activity already exists when it is passed
     * as the parameter.
     */
    override val actor: StoriesActor by lazy<StoriesActor> { get { parametersOf(this) } }
    private var recyclerView : RecyclerView? = null
    private var refreshLayout : SwipeRefreshLayout? = null
    private var adapter : StoriesAdapter? = null
    private var alertIconId: String? = null

    override val layoutRes: Int
        get() = R.layout.layer_refresh_layout

    /**
     * The id is stored before the icon is rebuilt because updateToolbarIcons reads this field.
     */
    private fun setAlertIconId(assetId: String?) {
        alertIconId = assetId
        updateToolbarIcons()
    }

    private fun updateToolbarIcons() {
        // If the id resolves to no drawable, the current right icon stays as it was.
        val icon = getDrawableRes(alertIconId)
        if (icon != null) {
            setRightIcon(icon) { actor?.onToggleSubscribe() }
        }
    }

    override fun onViewLoad() {
        super.onViewLoad()

        refreshLayout = findViewById<SwipeRefreshLayout?>(R.id.refresh_layout)?.apply {
            setOnRefreshListener {
                actor?.onRefresh()
            }
        }

        recyclerView = findViewById<RecyclerView?>(R.id.recycler_view)?.apply {
            // Inside this apply, adapter names the RecyclerView's property, so the trailing also
            // stores the same adapter in the activity's field.
            adapter = StoriesAdapter(this@StoriesActivity).apply {
                callback(object : RecyclerUtils.OnScrollCallback {
                    override fun onScrolled(
                        recyclerView: RecyclerView,
                        itemCount: Int,
                        firstVisibleItem: Int,
                        lastVisibleItem: Int
                    ) {
                        // Load more once the list is scrolled near its end
                        if (lastVisibleItem >= itemCount - 2) {
                            (refreshLayout != null && refreshLayout?.isRefreshing == false).also {
                                // More stories are requested only when a refresh layout exists and
                                // is not refreshing. With 20 items, reaching item 18 triggers a
                                // request, but not while the spinner shows, which stops repeated
                                // requests during a load.
                                if (it) actor?.onViewMore()
                            }
                        }
                    }
                })
            }.also { this@StoriesActivity.adapter = it }
        }
    }

    override fun showStories(sections: List<SectionUiModel>) {
        // Section 0 replaces the current entities and later sections are appended, so each call
        // rebuilds the list; null or blank titles get no header.
        sections.forEachIndexed { index, section ->
            adapter?.addEntities(
                entities = section.getEntities(),
                append = index > 0,
                header = section.title.takeIf { it.isNullOrBlank().not() },
                viewType = ViewType.SECTION.ordinal
            )
        }
    }

    override fun showWeb(payload: Map<String, Any?>?) {
        navigate(Component.Web, Component.Topic, payload)
        // This screen closes after the web screen is opened.
        dismiss()
    }

    override fun showSpinner(initial: Boolean) {
        super.showSpinner(initial)
        // The refresh indicator mirrors the spinner, and it also blocks load-more requests while
        // it is showing.
        refreshLayout?.isRefreshing = true
    }

    override fun hideSpinner() {
        super.hideSpinner()
        refreshLayout?.isRefreshing = false
    }

    override fun showAlertIcon(assetId: String?, theme: UiTheme) {
        setAlertIconId(assetId)
    }

    override fun showPopup(title: String, message: String, okay: String, cancel: String) {
        // A cancel button is added only for non-blank text; the dialog can still be dismissed
        // without either callback.
        MaterialAlertDialogBuilder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(okay) { _, _ -> actor?.onOkayClick() }
            .apply { if (cancel.isNotBlank()) setNegativeButton(cancel) { _, _ -> actor?.onCancelClick() } }
            .setCancelable(true)
            .show()
    }

    override fun showSettings() {
        // Opens the system notification settings for this package; if the intent can't be started,
        // the error is logged instead of crashing.
        Intent().apply {
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            putExtra("android.provider.extra.APP_PACKAGE", packageName)
            try {
                startActivity(this)
            } catch (error: Exception) {
                Logger.e(error)
            }
        }
    }

    override fun onEntitySelect(entity: UiModel, position: Int) {
        // The base handling runs first, then the actor gets the selected story.
        super.onEntitySelect(entity, position)
        actor?.onStoryClick(entity)
    }
}
