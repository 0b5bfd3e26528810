/*
 * Inflates a card layout into this linear layout and fills it from a TileUIModel data source. The
 * view references are kept in fields so that bind can show text, at most one of two images, and
 * accessibility settings. bind first hides both images. It then picks the hero or the thumbnail
 * image by the model's type string. It either announces the whole card as one element with the
 * model's content description, or exposes the inner layout when no description is given.
 */
package au.com.raltalin.mobilex.components.simple

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.components.UIComponent
import au.com.raltalin.mobilex.components.extensions.setCustomTalkbackDelegate
import au.com.raltalin.mobilex.repo.databinding.LayoutCardBinding
import au.com.raltalin.mobilex.repo.model.components.DataSource
import au.com.raltalin.mobilex.repo.model.components.models.TileUIModel
import com.google.android.material.card.MaterialCardView

class Card @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr), UIComponent {

    private val mCardViewContainer: MaterialCardView
    private val mLayoutCard: ConstraintLayout
    private val mImageViewHero: AppCompatImageView
    private val mImageViewThumbnail: AppCompatImageView
    private val mTextViewTitle: BasicText
    private val mTextViewBody: BasicText

    init {
        // Passing this as parent with attachToRoot true adds the inflated layout as a child of the
        // card itself.
        val cardView = LayoutCardBinding.inflate(LayoutInflater.from(context), this, true)
        mCardViewContainer = cardView.cardViewContainer
        mLayoutCard = cardView.layoutCard
        mImageViewHero = cardView.imageViewHero
        mImageViewThumbnail = cardView.imageViewThumbnail
        mTextViewTitle = cardView.textViewTitle
        mTextViewBody = cardView.textViewBody
    }

    /**
     * Only a TileUIModel fills the card; any other data source just leaves both images hidden and
     * keeps the earlier text.
     */
    override fun bind(datasource: DataSource) {
        // Hiding both images up front means a rebind with no image, or with a different type,
        // never leaves a stale image visible.
        mImageViewHero.visibility = View.GONE
        mImageViewThumbnail.visibility = View.GONE

        if (datasource is TileUIModel) {
            mTextViewTitle.setText(datasource.headline)
            mTextViewBody.setText(datasource.text)

            // With a null image no image is shown. For example, type "TILE" with an image URL
            // shows and loads only the thumbnail, and any type other than "HEROTILE" or "TILE"
            // shows neither.
            datasource.image?.run {
                if (datasource.type == "HEROTILE") {
                    mImageViewHero.visibility = View.VISIBLE
                    mImageViewHero.loadUrl(this)
                } else if (datasource.type == "TILE") {
                    mImageViewThumbnail.visibility = View.VISIBLE
                    mImageViewThumbnail.loadUrl(this)
                }
            }

            datasource.accessibility?.let {
                it.contentDescription?.let { contentDescription ->
                    // The card itself is announced; its inner layout is hidden from accessibility
                    mCardViewContainer.importantForAccessibility =
                        IMPORTANT_FOR_ACCESSIBILITY_YES
                    mLayoutCard.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                    mCardViewContainer.contentDescription = contentDescription
                    mCardViewContainer.tag = it.identifier
                    it.customAction?.let { override ->
                        mCardViewContainer.setCustomTalkbackDelegate(override)
                    }
                    // Returning here skips the last step, so the inner layout stays hidden from
                    // accessibility services while the container speaks for it.
                    return
                }
            }
            // Reached when there is no accessibility model or it lacks a content description; the
            // inner layout is then exposed to accessibility services itself.
            mLayoutCard.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }
}
