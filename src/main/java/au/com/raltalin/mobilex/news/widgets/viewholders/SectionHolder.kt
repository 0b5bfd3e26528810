/*
 * Shows a String title in a section header row and, when a callback is supplied, makes the header
 * tappable and shows its arrow. The init block sets the colour and click handling once per holder,
 * and does so only if the layout has an action_arrow view. onSet just swaps the title text.
 */
package au.com.raltalin.mobilex.news.widgets.viewholders

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.model.SectionUiModel

class SectionHolder(
    itemView: View, titleViewColorId: Int, callback: SectionUiModel.Callback?
) : RecyclerUtils.ViewHolder<String>(itemView) {

    /**
     * A colour id of 0 leaves the title colour as the layout sets it.
     */
    constructor(itemView: View) : this(itemView, 0, null)
    constructor(itemView: View, callback: SectionUiModel.Callback?) : this(itemView, 0, callback)

    private val titleView: TextView? by lazy { itemView.findViewById(R.id.title_view) }

    /**
     * Scales the pixel size of font_m650 by fontScale, so a 20px dimension with a scale of 1.5
     * gives 30px text.
     */
    fun setFontSize(fontScale: Float) {
        titleView?.run {
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                itemView.context.resources.getDimension(au.com.raltalin.mobilex.core.R.dimen.font_m650)
                    .times(fontScale)
            )
        }
    }

    init {
        itemView.findViewById<View>(R.id.action_arrow)?.apply {
            if (titleViewColorId != 0) {
                titleView?.apply { setTextColor(itemView.context.getColour(titleViewColorId)) }
            }

            if (callback != null) {
                itemView.findViewById<View>(R.id.title_layout)?.apply {
                    // entity is read when the tap happens, so the callback receives the value
                    // bound at that time, not at construction.
                    setOnClickListener { callback.onSectionClick(entity) }
                }
                visibility = View.VISIBLE
            } else visibility = View.GONE
        }
    }

    override fun onSet(context: Context, value: String) {
        super.onSet(context, value)
        titleView?.text = value
    }
}
