/*
 * Holds fixed accessibility identifier strings for the video cell's views.
 */
package au.com.raltalin.mobilex.news.modules.watch.model

object VideoCollectionCellAccessibilityIds {

    val cell = "VideoCollectionCell.Cell"
    val iconView = "VideoCollectionCell.IconView"
    val nameLabel = "VideoCollectionCell.NameLabel"
    val tagLabel = "VideoCollectionCell.TagLabel"
    val durationLabel = "VideoCollectionCell.DurationLabel"
    val playIcon = "VideoCollectionCell.PlayIcon"
}
