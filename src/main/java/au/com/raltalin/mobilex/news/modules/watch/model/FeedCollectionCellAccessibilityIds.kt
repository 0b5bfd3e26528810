/*
 * Holds fixed accessibility identifier strings for the feed cell's views: the cell itself,
 * progress, image, arrow, badge, description and timeline label.
 */
package au.com.raltalin.mobilex.news.modules.watch.model

object FeedCollectionCellAccessibilityIds {

    val cell = "FeedCollectionCell.Cell"
    val progressView = "FeedCollectionCell.ProgressView"
    val imageView = "FeedCollectionCell.ImageView"
    val arrowIcon = "FeedCollectionCell.ArrowIcon"
    val badgeView = "FeedCollectionCell.BadgeView"
    val descLabel = "FeedCollectionCell.DescLabel"
    val timelineLabel = "FeedCollectionCell.TimelineLabel"
}
