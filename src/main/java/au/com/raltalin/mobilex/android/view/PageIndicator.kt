/*
 * Draws a row of dot indicators, one child view per page, with one dot marked selected. setCount
 * rebuilds the children and selects the first. setCurrent deselects the previous dot and selects
 * the new one, and can scale both with a short animation. Colors and sizes are copied into each
 * dot when reloadItems builds it, so later setItemColor or setItemSize calls reach only dots built
 * by a later setCount with a new count. Stroke widths are applied at each selection change.
 */
package au.com.raltalin.mobilex.android.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class PageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Sizes and colors are fixed at construction. isSelected picks which pair onDraw uses.
     */
    private class ItemView(context: Context, private val mFocusedSize: Int,
                           private val mUnfocusedSize: Int, private val mFocusedColor: Int,
                           private val mUnfocusedColor: Int) : View(context) {

        private val mPaint = Paint()

        init {
            mPaint.isAntiAlias = true
            mPaint.strokeCap = Paint.Cap.ROUND
        }

        var strokeWidth = 0f
            set(value) {
                field = value
                // A positive width outlines the circle, and zero fills it.
                mPaint.style = if (value > 0) Paint.Style.STROKE else Paint.Style.FILL
            }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            // Always square at the larger size, whatever the specs ask, so a dot keeps its slot
            // when selection changes its drawn size.
            val dimension = Math.max(mFocusedSize, mUnfocusedSize)
            setMeasuredDimension(dimension, dimension)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val w = (width shr 1).toFloat()
            val h = (height shr 1).toFloat()
            mPaint.color = if (isSelected) mFocusedColor else mUnfocusedColor
            // The radius is half the size minus the stroke width, which keeps the stroke inside
            // the square. For example, size 24 with stroke 2 gives radius 10.
            canvas.drawCircle(w, h, ((if (isSelected) mFocusedSize else mUnfocusedSize) shr 1) - strokeWidth, mPaint)
        }
    }

    /**
     * A quarter of the platform app icon size in pixels. The unfocused size and the margin start
     * at the same value.
     */
    private var mFocusedSize = resources.getDimensionPixelSize(android.R.dimen.app_icon_size) shr 2
    private var mUnfocusedSize = mFocusedSize
    private var mMargin = mUnfocusedSize
    private var mFocusedColor = Color.WHITE
    private var mUnfocusedColor = Color.WHITE
    private var mFocusedStroke = 0f
    private var mUnfocusedStroke = 0f
    private var mSelection = 0

    init {
        // 0 is LinearLayout.HORIZONTAL, so the dots run in a row.
        orientation = 0
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setCount(count: Int, animating: Boolean = false) {
        // A zero, negative or unchanged count keeps the current dots and selection.
        if (count > 0 && childCount != count) {
            reloadItems(count)
            setCurrent(0, animating)
        }
    }

    fun setCurrent(current: Int, animating: Boolean = false) {
        // mSelection still holds the old index here, so the old dot is deselected before the new
        // index is stored. Passing the current index only re-marks it as selected.
        mSelection.takeIf { it != current }?.run {
            updateItem(this, false, animating)
            mSelection = current
        }
        updateItem(mSelection, true, animating)
    }

    fun setItemColor(color: Int) {
        setItemColor(color, color)
    }

    fun setItemColor(focusedColor: Int, unfocusedColor: Int) {
        mFocusedColor = focusedColor
        mUnfocusedColor = unfocusedColor
    }

    fun setItemSize(itemSize: Int) {
        setItemSize(itemSize, itemSize)
    }

    fun setItemSize(focusedSize: Int, unfocusedSize: Int, margin: Int = 0) {
        // Non-positive sizes are ignored.
        if (focusedSize > 0 && unfocusedSize > 0) {
            mFocusedSize = focusedSize
            mUnfocusedSize = unfocusedSize
            // Without a positive margin, it becomes half the larger size: sizes 20 and 12 give 10.
            mMargin = margin.takeIf { it > 0 } ?: Math.max(mFocusedSize, mUnfocusedSize) shr 1
            requestLayout()
        }
    }

    fun setStrokeWidth(focusedWidth: Float, unfocusedWidth: Float) {
        if (focusedWidth >= 0 && unfocusedWidth >= 0) {
            mFocusedStroke = focusedWidth
            mUnfocusedStroke = unfocusedWidth
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each child adds its width plus twice the margin, height is the tallest child plus twice
        // the margin, and one more margin is added to both. For example, two dots of 20 with
        // margin 10 give width 90 and height 50.
        val margin = mMargin shl 1
        var width = 0
        var height = 0
        for (index in 0 until childCount) {
            getChildAt(index)?.run {
                measure(widthMeasureSpec, heightMeasureSpec)
                width += measuredWidth + margin
                height = Math.max(height, measuredHeight + margin)
            }
        }

        setMeasuredDimension(width + mMargin, height + mMargin)
    }

    private fun reloadItems(count: Int) {
        removeAllViews()
        context?.run {
            for (index in 0 until count) {
                ItemView(this, mFocusedSize, mUnfocusedSize, mFocusedColor, mUnfocusedColor).apply {
                    // New dots start unselected with the unfocused stroke, and setCurrent then
                    // marks one.
                    strokeWidth = mUnfocusedStroke
                }.also {
                    addView(it, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        bottomMargin = mMargin
                        topMargin = bottomMargin
                        rightMargin = topMargin
                        leftMargin = rightMargin
                    })
                }
            }

            requestLayout()
        }
    }

    private fun updateItem(position: Int, selected: Boolean, animating: Boolean) {
        // Out-of-range positions, such as an old selection after setCount shrinks the row, are
        // skipped.
        if (position < childCount) {
            (getChildAt(position) as ItemView).also {
                it.isSelected = selected
                it.strokeWidth = if (selected) mFocusedStroke else mUnfocusedStroke
                it.invalidate()

                if (animating) {
                    // A selected dot grows from 0.6 scale and a deselected one shrinks from 1.8.
                    // Both settle at 1.0 over the platform's short animation time.
                    val startScale = if (selected) 0.6F else 1.8F
                    ObjectAnimator.ofPropertyValuesHolder(it,
                            PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, 1.0F),
                            PropertyValuesHolder.ofFloat(View.SCALE_Y, startScale, 1.0F)).also { animator ->
                        animator.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                        animator.start()
                    }
                }
            }
        }
    }

}
