/*
 * Builds a card banner view from an inflated layout, with a title, body, optional thumbnail and
 * close button. Callers configure it through chained setters that each return the banner. Tap and
 * close actions go to stored callbacks that the click listeners read at click time. The thumbnail
 * starts hidden, and the close button hides the whole banner.
 */
package au.com.raltalin.mobilex.news.components.complex

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

import au.com.raltalin.mobilex.android.getColour
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.components.Component
import au.com.raltalin.mobilex.news.databinding.LayoutAlertBannerBinding
import au.com.raltalin.mobilex.components.extensions.setCustomTalkbackDelegate
import au.com.raltalin.mobilex.news.utils.withImageAtStart

import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView

class AlertBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), Component {

    private val mCardViewContainer: MaterialCardView
    private val mImageViewClose: AppCompatImageView
    private val mCardViewThumbnail: MaterialCardView
    private val mImageViewThumbnail: AppCompatImageView
    private val mTextViewTitle: TextView
    private val mTextViewBody: TextView

    /**
     * Both callbacks are looked up on each click, so they can be set or replaced at any time after
     * construction; when a callback is null, that click has no action.
     */
    private var onTap: (() -> Unit)? = null
    private var onCloseCallback: (() -> Unit)? = null

    init {
        val binding: LayoutAlertBannerBinding = LayoutAlertBannerBinding.inflate(LayoutInflater.from(context), this, true)
        with(binding) {
            mCardViewContainer = cardViewContainer.apply { setOnClickListener { onTap?.invoke() } }
            mImageViewClose = imageViewClose.apply {
                setOnClickListener {
                    // The callback runs before the banner is set to GONE, and the banner hides
                    // even when no callback is set.
                    onCloseCallback?.invoke()
                    this@AlertBanner.visibility = GONE
                }
                setCustomTalkbackDelegate(imageViewClose.resources.getString(R.string.talkback_close_button))
            }
            mCardViewThumbnail = cardViewThumbnail.apply { visibility = GONE }
            mImageViewThumbnail = imageViewThumbnail
            mTextViewTitle = textViewTitle
            mTextViewBody = textViewBody
        }
    }

    fun setTitle(title: String, @DrawableRes imageResId: Int? = null): AlertBanner {
        // Two leading spaces are added only for a non-null, non-zero imageResId: title "Alert"
        // with an icon becomes "  Alert" before withImageAtStart runs; with null or 0 the text
        // stays "Alert".
        mTextViewTitle.text = SpannableString("${if (imageResId != null && imageResId != 0) "  " else ""}$title").withImageAtStart(context, imageResId)
        return this
    }

    fun setBody(body: String): AlertBanner {
        mTextViewBody.text = body
        return this
    }

    fun setThumbnail(@DrawableRes thumbnailResId: Int): AlertBanner {
        // Sets the image only and leaves the thumbnail card's visibility as it is, which is hidden
        // from init unless the URL overload has shown it.
        mImageViewThumbnail.setImageResource(thumbnailResId)
        return this
    }

    fun setThumbnail(url: String): AlertBanner {
        // Shows the card first, then Glide loads the URL into the image view asynchronously.
        mCardViewThumbnail.visibility = VISIBLE
        Glide.with(context).load(url).into(mImageViewThumbnail)
        return this
    }

    fun setBackgroundColour(@ColorRes backgroundColour: Int): AlertBanner {
        mCardViewContainer.setCardBackgroundColor(context.getColour(colorRes = backgroundColour))
        return this
    }

    fun setOnTap(callback: (() -> Unit)?): AlertBanner {
        onTap = callback
        return this
    }

    fun setOnCloseCallback(callback: (() -> Unit)?): AlertBanner {
        onCloseCallback = callback
        return this
    }

    override fun enableTalkbackOrVoiceOver(contentDescription: String?) {
        // Without a description, the card reads the current title and body joined by ". ", e.g.
        // "Alert. Read more", so call this after setTitle and setBody.
        if (contentDescription != null) mCardViewContainer.contentDescription = contentDescription
        else mCardViewContainer.contentDescription = "${mTextViewTitle.text}. ${mTextViewBody.text}"
    }
}
