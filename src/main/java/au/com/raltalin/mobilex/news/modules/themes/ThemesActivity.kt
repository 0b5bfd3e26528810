/*
 * Shows the theme toggles screen. Once the view loads, it binds a toggles adapter to the recycler
 * and keeps a reference to the description label. It then renders the full lists and single-item
 * updates that the actor pushes through the scene methods, and sends every user toggle back to the
 * actor.
 */
package au.com.raltalin.mobilex.news.modules.themes

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.BaseActivity
import au.com.raltalin.mobilex.news.modules.common.TogglesAdapter
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ThemesActivity: BaseActivity<ThemesActor>(hasBack = true), ThemesScene, RecyclerUtils.Delegate<ToggleUiModel>, ToggleUiModel.Callback {

    /**
     * The activity itself is passed as the injection parameter, so the actor receives this screen
     * as its scene.
     */
    override val actor: ThemesActor by inject { parametersOf(this) }
    override fun getLayoutRes() = R.layout.activity_options

    private var adapter: TogglesAdapter? = null
    private var textView: TextView? = null

    override fun onViewLoad() {
        super.onViewLoad()

        findViewById<RecyclerView>(R.id.recycler)?.also {
            adapter = TogglesAdapter(this, this)
            it.adapter = adapter
        }

        textView = findViewById(R.id.desc_label)
    }

    /**
     * Before onViewLoad the adapter and label are still null, so calls here do nothing.
     */
    override fun showThemes(uiModels: List<ToggleUiModel>, desc: String) {

        adapter?.addEntities(uiModels)
        textView?.text = desc
    }

    override fun updateTheme(uiModel: ToggleUiModel) {
        // Replaces the adapter entry whose id matches the updated model.
        adapter?.update(uiModel) { it.id == uiModel.id }
    }

    override fun onEntitySelect(entity: ToggleUiModel, position: Int) {
        super.onEntitySelect(entity, position)

        actor?.onThemeToggle(entity)
    }

    override fun onToggle(uiModel: ToggleUiModel?, status: Boolean) {
        // Row taps and switch changes both reach the same actor call, and the switch status is not
        // passed on.
        actor?.onThemeToggle(uiModel)
    }
}
