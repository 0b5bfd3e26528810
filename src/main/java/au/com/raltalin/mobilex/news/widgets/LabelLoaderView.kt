/*
 * Builds a loading placeholder by appending coloured rows, each one text line high, to this
 * LinearLayout.
 */
package au.com.raltalin.mobilex.news.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import au.com.raltalin.mobilex.core.R

class LabelLoaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): LinearLayout(context, attrs) {

    // Adds times + 1 placeholder rows; the last one is half the screen wide
    fun addView(times: Int, @ColorRes backgroundRes: Int) {
        // The range is inclusive: times 2 adds rows 0, 1 and 2, three in all, while a negative
        // times adds nothing.
        for (i in 0..times) {
            addView(TextView(context).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(R.dimen.font_m150)).apply {
                    if (i == times) {
                        width = resources.displayMetrics.widthPixels.div(2)
                    }
                    (this as? ViewGroup.MarginLayoutParams)?.apply {
                        bottomMargin = resources.getDimensionPixelOffset(R.dimen.spacing_small)
                    }
                }
                setBackgroundResource(backgroundRes)
            })
        }
    }
}
