/*
 * Binds a String into the row's title view on each onSet and leaves other views untouched; the
 * title view is looked up lazily and may be absent.
 */
package au.com.raltalin.mobilex.news.widgets.viewholders

import android.content.Context
import android.view.View
import android.widget.TextView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.news.R

class TitleHolder(itemView: View) : RecyclerUtils.ViewHolder<String>(itemView) {

    private val titleView: TextView? by lazy { itemView.findViewById(R.id.title_view) }

    override fun onSet(context: Context, value: String) {
        super.onSet(context, value)
        titleView?.text = value
    }
}
