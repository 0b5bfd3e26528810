/*
 * Shrinks each ViewPager2 page in proportion to its distance from the centre and shifts it
 * sideways, so pages beside the current one look zoomed out while the user swipes.
 */
package au.com.raltalin.mobilex.news.modules.tutorial

import android.view.View

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.min

class ZoomOutPageTransformer : ViewPager2.PageTransformer {

    companion object Constants {
        private const val MAX_SCALE: Float = 1f
    }

    override fun transformPage(view: View, position: Float) {
        val height = view.height
        val width = view.width

        // The scale falls off linearly with distance: at position 0 the page is full size, and at
        // 0.25 the scale is 0.75.
        val scale = min(MAX_SCALE, MAX_SCALE - abs(position))

        val vertMargin = height * (1 - scale) / 2
        val horzMargin = width * (1 - scale) / 2

        // For position 0.5 on an 800x400 page, scale is 0.5, giving a shift of 0.
        view.translationX = if (position < 0) {
            horzMargin - vertMargin / 2
        } else {
            -horzMargin + vertMargin / 2
        }

        view.scaleX = scale
        view.scaleY = scale
    }
}
