/*
 * Centres a span's drawable on the middle of the font's ascent and descent around the baseline.
 */
package au.com.raltalin.mobilex.news.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image span drawn centred on the text line instead of on the baseline.
 */
class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val image = drawable
        // Save and restore keep the translation from reaching later drawing on the canvas.
        canvas.save()
        val metrics = paint.fontMetricsInt
        // ascent is negative, so half the sum is the offset from the baseline to the text's
        // middle. E.g. baseline 40, ascent -28 and descent 8 give centre 30, and an image 20 high
        // is drawn from 20.
        val centre = y + (metrics.descent + metrics.ascent) / 2
        canvas.translate(x, (centre - image.bounds.height() / 2).toFloat())
        image.draw(canvas)
        canvas.restore()
    }
}
