/*
 * Binds a VideoUiModel into a video row: the name and tag go through the setLabel helper, the
 * duration is set as raw text, and the image loads from its URL with a placeholder.
 */
package au.com.raltalin.mobilex.news.widgets.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.watch.model.VideoUiModel
import au.com.raltalin.mobilex.news.utils.setLabel

internal class VideoHolder(itemView: View) : RecyclerUtils.ViewHolder<VideoUiModel>(itemView) {

    /**
     * Unlike the lazy lookups in the other holders, these views are found once at construction,
     * and any of them is null if the layout lacks it.
     */
    private val imageView: ImageView? = itemView.findViewById(R.id.image_view)
    private val durationLabel: TextView? = itemView.findViewById(R.id.duration_view)
    private val nameView: TextView? = itemView.findViewById(R.id.name_view)
    private val tagView: TextView? = itemView.findViewById(R.id.tag_label)

    override fun onSet(context: Context, value: VideoUiModel) {
        super.onSet(context, value)

        nameView?.setLabel(value.name)

        imageView?.apply {
            loadUrl(value.imageUrl, R.drawable.placeholder)
        }

        durationLabel?.apply {
            text = value.duration
        }

        tagView?.setLabel(value.tag)
    }
}
