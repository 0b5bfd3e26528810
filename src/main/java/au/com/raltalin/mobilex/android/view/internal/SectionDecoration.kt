/*
 * Pins the current section's header over the top of a RecyclerView after its children are drawn.
 * Each frame the first visible child is mapped through Helper to a section view. That view is
 * measured and laid out first, because the child search reads the stored height and offset. If the
 * child crossing the header's bottom edge is a section, the header is shifted up so that section
 * pushes it away.
 */
package au.com.raltalin.mobilex.android.view.internal

import android.graphics.Canvas
import android.graphics.Point
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

// Draws the current section view pinned over the top of the list
internal class SectionDecoration(private val helper: Helper) : RecyclerView.ItemDecoration() {
  /**
   * Measured height of the section view from the latest measureLayout call.
   */
  private var height: Int = 0
  /**
   * Left and top margins of that view, or zero when it has no margin params.
   */
  private val offset = Point()

  override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDrawOver(canvas, parent, state)
    parent.getChildAt(0)?.also { anchor ->
      val anchorPosition = parent.getChildAdapterPosition(anchor)
      if (anchorPosition != RecyclerView.NO_POSITION) {
        val sectionPosition = helper.getSectionPosition(anchorPosition)
        val current = helper.getSectionView(parent, sectionPosition)
        measureLayout(parent, current)

        // When no child straddles the header's bottom edge, nothing is drawn this frame.
        getChild(parent, current.bottom, sectionPosition)?.also {
          if (helper.isSection(parent.getChildAdapterPosition(it))) {
            drawSection(canvas, current, it)
          } else {
            drawSection(canvas, current, null)
          }
        }
      }
    }
  }

  private fun drawSection(canvas: Canvas, current: View, next: View?) {
    val save = canvas.save()
    if (next != null) {
      // Header 40 high, no margins, next section top at 20: shift 20 - 40 = -20, so the header
      // slides up as that section rises.
      canvas.translate(offset.x.toFloat(), (offset.y + next.top - current.height).toFloat())
    } else if (offset.x != 0 || offset.y != 0) {
      canvas.translate(offset.x.toFloat(), offset.y.toFloat())
    }
    current.draw(canvas)
    canvas.restoreToCount(save)
  }

  private fun getChild(parent: RecyclerView, boundary: Int, sectionPosition: Int): View? {
    for (index in 0 until parent.childCount) {
      parent.getChildAt(index).also {
        val translation = if (sectionPosition != parent.getChildAdapterPosition(it)
                && helper.isSection(parent.getChildAdapterPosition(it))) height - it.height + offset.y else 0

        val top = if (it.top > 0) it.bottom + translation else it.bottom
        // With a 40-high header and no margins, a plain child spanning 30..90 is returned since 90
        // > 40 and 30 <= 40.
        if (top > boundary && it.top <= boundary) {
          return it
        }
      }

    }
    return null
  }

  private fun measureLayout(parent: ViewGroup, view: View?) {
    if (view != null) {
      // Width is the list width and height unbounded; getChildMeasureSpec removes the list padding
      // and applies the view's layout params.
      val widthSpec = MeasureSpec.makeMeasureSpec(parent.width, MeasureSpec.EXACTLY)
      val heightSpec = MeasureSpec.makeMeasureSpec(parent.height, MeasureSpec.UNSPECIFIED)

      val layoutParams = view.layoutParams

      val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
              parent.paddingLeft + parent.paddingRight, layoutParams.width)
      val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
              parent.paddingTop + parent.paddingBottom, layoutParams.height)

      view.measure(childWidthSpec, childHeightSpec)

      offset.set(0, 0)
      if (layoutParams is ViewGroup.MarginLayoutParams) {
        offset.x = layoutParams.leftMargin
        offset.y = layoutParams.topMargin
      }

      height = view.measuredHeight
      view.layout(offset.x, offset.y, offset.x + view.measuredWidth, offset.y + height)
    }
  }

  internal interface Helper {
    fun getSectionPosition(itemPosition: Int): Int
    fun getSectionView(parent: RecyclerView, position: Int): View
    fun isSection(position: Int): Boolean
  }
}
