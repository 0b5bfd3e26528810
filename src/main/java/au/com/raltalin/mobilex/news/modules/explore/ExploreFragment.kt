/*
 * Hosts the Explore screen. The actor is injected with this fragment as its scene, and the
 * recycler's adapter shows what the actor sends through showTopics. Search text and row taps go
 * back to the actor. The adapter and search box are held only as views found in this fragment's
 * layout.
 */
package au.com.raltalin.mobilex.news.modules.explore

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.BaseFragment
import au.com.raltalin.mobilex.news.modules.home.model.TopicUiModel
import au.com.raltalin.mobilex.news.widgets.SearchBox
import au.com.raltalin.mobilex.news.widgets.viewholders.ExploreHolder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * The Explore tab of Main: the topic directory, filtered by the search box.
 */
class ExploreFragment : BaseFragment<ExploreActor>(true), ExploreScene, RecyclerUtils.Delegate<TopicUiModel> {

    /**
     * Koin passes this fragment as the parameter, which exploreModule's factory receives as the
     * ExploreScene.
     */
    override val actor: ExploreActor? by inject { parametersOf(this) }

    private var adapter: RecyclerUtils.Adapter<TopicUiModel>? = null
    private var searchBox: SearchBox? = null

    override fun getLayoutResId() = R.layout.fragment_explore

    override fun onViewLoad(layout: View) {
        super.onViewLoad(layout)
        layout.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            // Rows use viewholder_explore, bound by ExploreHolder, and this fragment is the
            // delegate that receives selections.
            adapter = object : RecyclerUtils.Adapter<TopicUiModel>(this@ExploreFragment) {
                init {
                    addHolderType(R.layout.viewholder_explore, ExploreHolder::class.java)
                }
            }.also { this@ExploreFragment.adapter = it }
        }

        // Each onTextChange value becomes the new keyword passed to onFilter.
        searchBox = layout.findViewById<SearchBox>(R.id.search_box)?.apply {
            onTextChange = { actor?.onFilter(it) }
        }
    }

    override fun onPause() {
        super.onPause()
        searchBox?.cancel(false)
    }

    /**
     * A refresh reloads the topics with the current keyword.
     */
    override fun onRefresh() {
        super.onRefresh()
        actor?.onRefresh()
    }

    override fun showTopics(entities: List<TopicUiModel>) {
        adapter?.addEntities(entities = entities)
    }

    override fun onEntitySelect(entity: TopicUiModel, position: Int) {
        super.onEntitySelect(entity, position)
        // The base handling runs first; then the actor resolves the topic and opens it.
        actor?.onTopicClick(entity)
    }
}
