package au.com.raltalin.mobilex.android.view

import android.view.View
import android.view.ViewTreeObserver

/**
 * Views that are not VISIBLE report 0 and 0 at once. A zero dimension defers the callback until
 * the next pre-draw pass.
 */
fun View.getSize(callback: (width: Int, height: Int) -> Unit) = takeIf { it.visibility == View.VISIBLE }?.run {
    when {
        width == 0 || height == 0 -> doOnPreDraw { callback(width, height) }
        else -> callback(width, height)
    }
} ?: callback(0, 0)

/**
 * One-shot listener that removes itself before running completion. It returns true, so the pending
 * draw goes ahead.
 */
fun View.doOnPreDraw(completion: (() -> Unit)?) = viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean = true.also {
        this@doOnPreDraw.viewTreeObserver.removeOnPreDrawListener(this)
        completion?.invoke()
    }

})

/**
 * One-shot listener that removes itself on the first global layout, then runs completion.
 */
fun View.doOnLayout(completion: (() -> Unit)?) = viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() = this@doOnLayout.viewTreeObserver.removeOnGlobalLayoutListener(this).also { completion?.invoke() }

})

/**
 * `true` if this view is [View.GONE].
 *       `false` if not.
 *
 * Note: This is an [View.GONE] convenience method.
 *
 */
val View.isHidden: Boolean
    get() = visibility == View.GONE

fun View.setHidden(value: Boolean) {
    visibility = if (value) View.GONE else View.VISIBLE
}

/**
 * [isHidden] and [setHidden] as one property.
 */
var View.hidden: Boolean
    @JvmName("hidden") get() = isHidden
    @JvmName("hidden") set(value) = setHidden(value)

/**
 * `true` if this view is [View.INVISIBLE].
 * `false` if not.
 *
 * Note: This is an [View.INVISIBLE] convenience method.
 *
 */
val View.isInvisible: Boolean
    get() = visibility == View.INVISIBLE

fun View.setInvisible(value: Boolean) {
    visibility = if (value) View.INVISIBLE else View.VISIBLE
}
