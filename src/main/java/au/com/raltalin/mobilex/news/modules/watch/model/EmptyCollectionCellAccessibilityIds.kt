/*
 * Holds fixed accessibility identifier strings for the views of the empty-collection cell.
 */
package au.com.raltalin.mobilex.news.modules.watch.model

object EmptyCollectionCellAccessibilityIds {

    val cell = "EmptyCollectionCell.Cell"
    val titleLabel = "EmptyCollectionCell.TitleLabel"
    val descLabel = "EmptyCollectionCell.DescLabel"
}
