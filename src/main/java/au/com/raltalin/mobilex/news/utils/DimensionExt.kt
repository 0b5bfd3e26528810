package au.com.raltalin.mobilex.news.utils

import android.content.Context
import android.util.TypedValue

/**
 * Density-independent pixels to whole screen pixels.
 */
fun Float.dpToPx(context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics).toInt()
