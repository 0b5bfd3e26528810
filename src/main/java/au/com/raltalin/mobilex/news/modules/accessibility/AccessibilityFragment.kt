/*
 * Renders the accessibility settings screen: a theme toggle list, a font scale slider with step
 * buttons, and preview text drawn at the chosen scale. User input goes straight to the injected
 * actor, and the actor's results come back through the scene methods that fill the views. Views
 * are looked up in onViewLoad and kept in nullable fields, so a scene call made before the view
 * exists does nothing.
 */
package au.com.raltalin.mobilex.news.modules.accessibility

import android.os.Bundle
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.accessibility.model.FontUiModel
import au.com.raltalin.mobilex.news.modules.accessibility.model.PreviewUiModel
import au.com.raltalin.mobilex.news.modules.common.NestedFragment
import au.com.raltalin.mobilex.news.modules.common.TogglesAdapter
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel
import com.google.android.material.slider.RangeSlider
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AccessibilityFragment(data: Bundle? = null) :
    NestedFragment<AccessibilityActor>(data),
    AccessibilityScene,
    RecyclerUtils.Delegate<ToggleUiModel>,
    ToggleUiModel.Callback {

    /**
     * Koin passes this fragment as the scene parameter, so the actor is built with this fragment
     * as its scene.
     */
    override val actor: AccessibilityActor by inject { parametersOf(this) }

    // Original text size per view id, so repeated scaling doesn't compound
    private val fontSizes: SparseArray<Float> by lazy { SparseArray() }

    private var adapter: TogglesAdapter? = null
    /**
     * Kept from onCreateView because showThemes and setLabel look views up again after load.
     */
    private var rootView: View? = null
    private var accessibilityText: TextView? = null
    private var fontSizeText: TextView? = null
    private var previewLabel: TextView? = null
    private var themeText: TextView? = null
    private var slider: RangeSlider? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun getLayoutResId() = R.layout.fragment_accessibility

    override fun onViewLoad(view: View) {
        super.onViewLoad(view)
        view.findViewById<RecyclerView>(R.id.recycler)?.apply {
            // The fragment fills both constructor arguments, as it implements the delegate and
            // toggle callback types; the list stays hidden until showThemes supplies entries.
            this@AccessibilityFragment.adapter = TogglesAdapter(this@AccessibilityFragment, this@AccessibilityFragment)
            this.adapter = this@AccessibilityFragment.adapter
            visibility = View.GONE
        }

        themeText = view.findViewById<TextView?>(R.id.theme_label)?.apply {
            visibility = View.GONE
        }

        accessibilityText = view.findViewById(R.id.accessibility_label)
        fontSizeText = view.findViewById(R.id.font_size_label)
        previewLabel = view.findViewById(R.id.preview_label)

        slider = view.findViewById<RangeSlider?>(R.id.font_scale_slider)?.apply {
            addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: RangeSlider) {}

                // The actor hears only the value at release, not each drag step; the first value
                // is truncated to Int to match the integer milestone set in showAccessibility.
                override fun onStopTrackingTouch(slider: RangeSlider) {
                    actor?.onSliderUpdate(slider.values.first().toInt())
                }

            })
        }

        view.findViewById<View?>(R.id.decrease_font_button)?.setOnClickListener {
            actor?.onFontDecreaseClick()
        }

        view.findViewById<View?>(R.id.increase_font_button)?.setOnClickListener {
            actor?.onFontIncreaseClick()
        }
    }

    override fun showThemes(uiModels: List<ToggleUiModel>, desc: String) {
        adapter?.addEntities(uiModels)

        rootView
            ?.findViewById<RecyclerView>(R.id.recycler)
            ?.visibility = View.VISIBLE

        themeText?.text = desc
        themeText?.visibility = View.VISIBLE
    }

    override fun updateTheme(uiModel: ToggleUiModel) {
        // Matches the existing entry by id, so the new model may differ in every other field.
        adapter?.update(uiModel) { it.id == uiModel.id }
    }

    override fun showAccessibility(
        font: FontUiModel,
        preview: PreviewUiModel,
        isSectionTitleHidden: Boolean
    ) {
        accessibilityText?.text = font.section
        // Hiding the title uses GONE, so the layout closes the gap it leaves.
        accessibilityText?.visibility =
            if (isSectionTitleHidden) View.GONE else View.VISIBLE
        fontSizeText?.text = font.title
        // Moves the thumb to the stored milestone; only touch fires onStopTrackingTouch, so this
        // call sends nothing back to the actor.
        slider?.setValues(font.milestone.toFloat())

        previewLabel?.text = preview.name

        // Each preview label is scaled from its own first-seen size, so labels keep their relative
        // sizes.
        setLabel(R.id.topic_label, preview.topic, preview.scale)
        setLabel(R.id.title_label, preview.title, preview.scale)
        setLabel(R.id.body_label, preview.body, preview.scale)
    }

    override fun onSectionSelect(section: Any?) {
        super.onSectionSelect(section)
    }

    /**
     * A row tap and a switch toggle both end in the same actor call.
     */
    override fun onEntitySelect(entity: ToggleUiModel, position: Int) {
        super.onEntitySelect(entity, position)
        actor?.onThemeToggle(entity)
    }

    /**
     * The status argument is ignored, so the actor works out the new state from the model.
     */
    override fun onToggle(uiModel: ToggleUiModel, status: Boolean) {
        actor?.onThemeToggle(uiModel)
    }

    /**
     * Records the view's pixel size the first time, then always scales from that base: a 48px
     * label at scale 1.25 becomes 60px, and a later scale of 1.5 gives 72px, not 90px. Does
     * nothing if the view or id is missing.
     */
    private fun setLabel(textViewId: Int, text: String, scale: Float) {
        rootView?.findViewById<TextView?>(textViewId)?.apply {
            if (fontSizes.indexOfKey(textViewId) < 0) {
                fontSizes.put(textViewId, textSize)
            }
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizes[textViewId]!! * scale)
        }
    }

}
