package au.com.raltalin.mobilex.news.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import au.com.raltalin.mobilex.android.view.setDrawable
import au.com.raltalin.mobilex.android.view.hidden
import au.com.raltalin.mobilex.news.R
import com.airbnb.lottie.LottieAnimationView

/**
 * This class is responsible for rendering a "badge" on screen
 * */
class BadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr) {

    private val labelView: TextView?
    private val iconView: ImageView?
    private val animationView: LottieAnimationView?

    init {
        // The badge layout is inflated into this card, so every child lookup below depends on
        // layer_badge providing these ids; a missing id leaves that field null and its setters
        // silently do nothing.
        inflate(context, R.layout.layer_badge, this)
        labelView = findViewById<TextView>(R.id.text_view)
        iconView = findViewById<ImageView>(R.id.icon_view)
        animationView = findViewById<LottieAnimationView>(R.id.animation_view)
    }

    /**
     * This method sets the style of the label
     *
     * @param styleRes refers to the style id
     * */
    fun setStyle(@StyleRes styleRes: Int) {
        // Applying a text appearance can reset the text color, so call this before setLabel if the
        // label color must win.
        labelView?.apply { TextViewCompat.setTextAppearance(this, styleRes) }
    }

    // [text] refers to the [String] to set on the label
    // [textColorRes] refers to the [Int] color to set as the text color
    fun setLabel(text: String?, @ColorRes textColorRes: Int) {
        labelView?.text = text
        // The color resource is resolved against the current theme-less resources, so themed color
        // attributes are not honored here.
        labelView?.setTextColor(getColorInt(textColorRes))
    }

    // [backgroundRes] refers to the color to set on the background
    fun setBackground(@ColorRes backgroundRes: Int) {
        // Sets the card background rather than the view background, so the card's rounded corners
        // and elevation are kept.
        this.setCardBackgroundColor(getColorInt(backgroundRes))
    }

    // [labelRes] refers to the [StringRes] to set on the label
    // [textColorRes] refers to the [Int] color to set as the text color
    fun set(@StringRes labelRes: Int, @ColorRes textColorRes: Int) {
        setLabel(context.getString(labelRes), textColorRes)
    }

    // [iconRes] refers to the [String] to set as the icon for the badge
    // [tintRes] refers to the [Int] color to set as the tint for the badge
    fun setIcon(iconRes: String, @ColorRes tintRes: Int? = null) {
        // The icon is only ever shown here; nothing in this class hides it again, so a recycled
        // badge keeps its icon until a caller hides it.
        iconView?.hidden = false
        iconView?.setDrawable(iconRes, tintRes)
    }

    // [animationRes] refers to the [String] to set as the animation for the badge
    fun showAnimation(animationRes: String) {
        animationView?.apply {
            visibility = View.VISIBLE
            // The animation is loaded by name each time, then played from the start.
            setAnimation(animationRes)
            playAnimation()
        }
    }

    // this function will be used to stop a playing animation and hide animation view
    fun hideAnimation() {
        animationView?.apply {
            // Cancel before hiding so a looping animation stops consuming frames while the view is
            // gone.
            cancelAnimation()
            visibility = View.GONE
            clearAnimation()
        }
    }

    // [colorRes] refers to the color to query
    private fun getColorInt(@ColorRes colorRes: Int): Int {
        return ResourcesCompat.getColor(resources, colorRes, null)
    }
}
