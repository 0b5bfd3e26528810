/*
 * Hosts the watch tab's pull-to-refresh list. It serves as the scene that WatchActor draws into
 * and as the delegate passed to VideosAdapter. The actor is created lazily through Koin, with this
 * fragment as its parameter. onViewLoad builds the adapter and ties the refresh control to the
 * scroll position. showVideos fills the adapter one section at a time, showUpcoming opens the
 * bottom sheet, and item taps are forwarded to the actor as video clicks.
 */
package au.com.raltalin.mobilex.news.modules.watch

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.ViewType
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.BaseFragment
import au.com.raltalin.mobilex.news.modules.watch.model.UpcomingUiModel
import au.com.raltalin.mobilex.news.modules.watch.model.VideoUiModel
import au.com.raltalin.mobilex.news.modules.watch.model.VideosUiModel
import au.com.raltalin.mobilex.saw.UiModel
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf

/**
 * This fragment shows the watch tab screen of the app which has two components: 1/ Live on-air
 * stream(s); 2/ Video categories each of which is presented as a row of video panels.
 */
class WatchFragment :
    BaseFragment<WatchActor>(true), WatchScene, RecyclerUtils.Delegate<UiModel> {

    private var adapter: VideosAdapter? = null
    private var refreshLayout: SwipeRefreshLayout? = null

    /**
     * The SYNCHRONIZED lazy creates a single actor per fragment on the first read of actor,
     * passing this fragment as the scene.
     */
    private val actorLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<WatchActor> { parametersOf(this) }
    }

    override fun getLayoutResId(): Int {
        return R.layout.layer_refresh_layout
    }

    override val actor: WatchActor? get() = actorLazy.value

    override fun onViewLoad(layout: View) {
        super.onViewLoad(layout)

        layout.setBackgroundResource(R.color.primaryBackgroundDark)
        refreshLayout = layout.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.apply {
            setBackgroundResource(R.color.primaryBackgroundDark)
        }

        layout.findViewById<RecyclerView>(R.id.recycler_view)?.also {
            adapter = VideosAdapter(this@WatchFragment).apply {
                callback(object : RecyclerUtils.OnScrollCallback {
                    override fun onScrolled(
                        recyclerView: RecyclerView,
                        itemCount: Int,
                        firstVisibleItem: Int,
                        lastVisibleItem: Int
                    ) {
                        refreshLayout?.apply {
                            // Pull-to-refresh is enabled only while the first item is visible, so
                            // swiping down mid-list scrolls the list instead of refreshing.
                            isEnabled = firstVisibleItem == 0
                        }
                    }
                })

                it.adapter = this
            }
        }
    }

    override fun onRefresh() {
        actor?.onRefresh()
    }

    override fun showVideos(sections: List<VideosUiModel>) {
        // The first section (index 0) replaces the adapter's contents because append is false, and
        // later sections append under their titles as SECTION headers; for example, three sections
        // are applied as replace, append, append.
        sections.forEachIndexed { index, section ->
            adapter?.addEntities(
                entities = section.entries,
                append = index > 0,
                header = section.title,
                viewType = ViewType.SECTION.ordinal
            )
        }
    }

    override fun showUpcoming(uiModel: UpcomingUiModel) {
        (context as FragmentActivity?)?.apply {
            UpcomingFeedFragment().apply {
                configure(uiModel)
                show(supportFragmentManager, UpcomingFeedFragment.TAG)
            }
        }
    }

    override fun onSectionSelect(sectionIndex: Any?) {
        super<RecyclerUtils.Delegate>.onSectionSelect(sectionIndex)
    }

    override fun onEntitySelect(entity: UiModel, position: Int) {
        super<RecyclerUtils.Delegate>.onEntitySelect(entity, position)

        // The safe cast turns any entity that is not a video into null before it reaches
        // onVideoClick.
        actor?.onVideoClick(entity as? VideoUiModel)
    }
}
