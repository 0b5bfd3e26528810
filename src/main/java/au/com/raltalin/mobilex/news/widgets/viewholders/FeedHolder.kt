/*
 * Binds a video model to a feed row, and isLive picks between two looks. Live items show the
 * arrow, a highlighted badge with a dark label and a progress bar filled from progress and time
 * left. Other items hide the arrow and bar and get a secondary-background badge. Image, title,
 * badge text and time label are set for every item.
 */
package au.com.raltalin.mobilex.news.widgets.viewholders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.android.view.hidden
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.watch.model.VideoUiModel
import au.com.raltalin.mobilex.news.utils.setProgress
import au.com.raltalin.mobilex.news.widgets.BadgeView

internal class FeedHolder(itemView: View): RecyclerUtils.ViewHolder<VideoUiModel>(itemView) {

    private val imageView by lazy { itemView.findViewById<ImageView>(R.id.image_view) }
    private val titleView by lazy { itemView.findViewById<TextView>(R.id.title_view) }
    private val badgeView by lazy { itemView.findViewById<BadgeView>(R.id.badge_view) }
    private val arrowImage by lazy { itemView.findViewById<ImageView>(R.id.arrow_image)}
    private val timeLabel by lazy { itemView.findViewById<TextView>(R.id.time_view)}
    private val timeline by lazy { itemView.findViewById<ProgressBar>(R.id.progress_bar)}

    override fun onSet(context: Context, value: VideoUiModel) {
        super.onSet(context, value)
        // Computed once so the arrow, badge colours and bar all follow the same answer.
        val isLive = value.isLive()
        this.imageView?.apply { loadUrl(value.imageUrl, R.drawable.placeholder) }
        // The arrow is shown only for live items.
        this.arrowImage?.apply { hidden = !isLive }
        this.titleView?.text = value.name
        this.badgeView?.apply {
            setLabel(value.status, if (isLive) R.color.primaryLabelDark else R.color.primaryLabel)
            setBackground(if (isLive) R.color.highlight else R.color.secondaryBackground)
        }

        this.timeLabel?.apply {
            text = value.timeLabel
        }

        this.timeline?.apply {
            // Visibility is reset on every bind because holders are recycled, and a row reused
            // from a live item would otherwise keep its bar.
            visibility = if (isLive) { View.VISIBLE } else { View.GONE }
            // Non-live rows keep the old progress value, but the bar is hidden.
            if (isLive){
                this.setProgress(value.progress, value.millsLeft)
            }
        }
    }
}
