/*
 * Binds a topic to a row by setting its title and loading its icon URL into the image view with a
 * placeholder drawable. Both views are looked up lazily on first bind and then reused when the
 * holder is recycled.
 */
package au.com.raltalin.mobilex.news.widgets.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.home.model.TopicUiModel

class ExploreHolder(itemView: View) : RecyclerUtils.ViewHolder<TopicUiModel>(itemView) {

    private val imageView by lazy { itemView.findViewById<ImageView>(R.id.topic_image_view) }
    private val titleView by lazy { itemView.findViewById<TextView>(R.id.topic_title_view) }

    override fun onSet(context: Context, value: TopicUiModel) {
        super.onSet(context, value)
        this.titleView?.text = value.title
        this.imageView?.apply { loadUrl(value.iconUrl, R.drawable.placeholder) }
    }
}
