/*
 * Shows a searchable list of topic toggles and passes user input to a WidgetActor. Typed text goes
 * to onFilter and taps go to onTopicToggle. The actor answers through showTopics and update, which
 * both feed the same TogglesAdapter.
 */
package au.com.raltalin.mobilex.news.modules.widget

import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.BaseActivity
import au.com.raltalin.mobilex.news.modules.common.TogglesAdapter
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel
import au.com.raltalin.mobilex.news.widgets.SearchBox
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class WidgetActivity : BaseActivity<WidgetActor>(), WidgetScene, RecyclerUtils.Delegate<ToggleUiModel> {

    /**
     * Resolved lazily through Koin, with this activity passed as the WidgetScene parameter that
     * the widgetModule factory expects.
     */
    override val actor: WidgetActor? by inject { parametersOf(this) }
    private var adapter: TogglesAdapter? = null
    private var searchBox: SearchBox? = null

    override val layoutRes = R.layout.activity_widget

    override fun onViewLoad() {
        super.onViewLoad()
        findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            // Inside apply, adapter is the RecyclerView's property, so also keeps the same
            // instance in the activity field that showTopics and update use.
            adapter = TogglesAdapter(this@WidgetActivity).also { this@WidgetActivity.adapter = it }
        }

        searchBox = findViewById<SearchBox>(R.id.search_box)?.apply {
            onTextChange = { actor?.onFilter(it) }
        }
    }

    override fun onPause() {
        super.onPause()
        // Does nothing when the layout had no search box.
        searchBox?.cancel(false)
    }

    override fun showTopics(entities: List<ToggleUiModel>) {
        adapter?.addEntities(entities = entities)
    }

    override fun update(entity: ToggleUiModel) {
        // Replaces the adapter entry whose id equals the incoming entity's id.
        adapter?.update(entity) { it.id == entity.id }
    }

    override fun onEntitySelect(entity: ToggleUiModel, position: Int) {
        super.onEntitySelect(entity, position)
        actor?.onTopicToggle(entity)
    }
}
