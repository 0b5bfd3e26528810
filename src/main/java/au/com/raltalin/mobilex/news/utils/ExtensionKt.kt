/*
 * Extension helpers for the news screens: progress and fade animations, pull-to-refresh setup,
 * compound drawables, a view that hides as a list scrolls, list edge spacing and a leading image
 * span. The animation helpers use the view's tag to hold the running Animator. setProgress and
 * fadeOut's start callback store it there, clearAnimator cancels and clears it, and fadeOut will
 * not start while one is present. Edge spacing is kept in an EdgeDecoration found by type, and
 * these setters add one only if none exists yet.
 */
package au.com.raltalin.mobilex.news.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Point
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewStub
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import au.com.raltalin.mobilex.android.getDrawable
import au.com.raltalin.mobilex.android.view.doOnPreDraw
import au.com.raltalin.mobilex.android.view.setHidden
import au.com.raltalin.mobilex.news.R

import kotlin.math.max
import kotlin.math.min

/**
 * Cancels any animator stored in the tag first so it cannot overwrite the new value, then lets the
 * platform animate to it.
 */
fun ProgressBar.updateProgress(progress: Int) {
    clearAnimator()
    setProgress(progress, true)
}

/**
 * Returns the started animator, or null when the duration is zero or negative and the value is set
 * directly. The animation runs from progress, read as a percent of max, up to max. With max 200
 * and progress 30 it goes from 60 to 200.
 */
fun ProgressBar.setProgress(progress: Int, duration: Long, listener: Animator.AnimatorListener? = null): Animator? =
    if (duration > 0) {
        clearAnimator()
        ObjectAnimator.ofInt(this, "progress", progress * this.max / 100, this.max)
            .setDuration(duration).also { valueAnimator ->
                if (listener != null) valueAnimator.addListener(listener)
                valueAnimator.start()
                // Kept in the tag so a later clearAnimator can cancel it and fadeOut sees the view
                // as busy.
                setTag(valueAnimator)
            }
    } else {
        updateProgress(progress)
        null
    }

/**
 * Cancels only an Animator stored in the tag. A tag holding anything else is left as it is.
 */
private fun View.clearAnimator() {
    clearAnimation()
    (tag as? Animator)?.let {
        it.cancel()
        tag = null
    }
}

/**
 * Returns the SwipeRefreshLayout found by id, or null. A listener is set only when enabled, so
 * disabling keeps any listener set earlier.
 */
fun View.pullRefresh(enabled: Boolean, action: (() -> Unit)? = null) = findViewById<SwipeRefreshLayout?>(R.id.refresh_layout)?.also {
    it.isEnabled = enabled
    it.takeIf { enabled }?.setOnRefreshListener {
        action?.invoke()
    }
}

/**
 * Write-only. The setter puts the resource in the right slot and clears left, top and bottom, and
 * reading always throws.
 */
var TextView.drawableRight: Int
    get() {
        throw IllegalAccessException("Cannot get from TextView")
    }
    set(value) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, value, 0)
    }

fun TextView.setDrawableRight(@DrawableRes resId: Int, @ColorRes tintRes: Int?=null) {
    // A non-null, non-zero tint uses the relative end slot. Otherwise the absolute right slot is
    // used, and the two differ under right-to-left layout.
    if ((tintRes?.takeIf { it != 0 } != null)) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            context.getDrawable(resId, tintRes),
            null
        )
    } else {
        drawableRight = resId
    }
}

fun TextView.setLabel(text: CharSequence?) = apply {
    setText(text)
    // Null or blank text hides the label, and any other text unhides it.
    setHidden(text == null || text.isBlank())
}

private val View.animating: Boolean get() = (tag as? Animator) != null

/**
 * Fades alpha from 1 to 0. At the end it clears the tag, sets the view gone and calls completion.
 * Returns null without starting if an animator is already in the tag.
 */
fun View.fadeOut(
    duration: Int = resources.getInteger(android.R.integer.config_shortAnimTime),
    completion: (()->Unit)? = null
): Animator? {
    return if (!animating) {
        ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).run {
            val view = this@fadeOut
            start(duration, { view.tag = this }) {
                view.tag = null
                view.isVisible = false
                completion?.invoke()
            }
        }
    } else null
}

/**
 * A null or non-positive duration keeps the animator's own duration. onEnd also runs on cancel,
 * because Android calls onAnimationEnd after onAnimationCancel.
 */
fun Animator.start(
    duration: Int?,
    onStart: (() -> Unit)? = null,
    onEnd: (() -> Unit)? = null
) = apply {
    duration?.takeIf { it > 0 }?.let { setDuration(it.toLong()) }
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            onStart?.invoke()
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            onEnd?.invoke()
        }
    })
    start()
}

/**
 * Inflates the refresh_stub ViewStub with layoutRes and passes the new view to callback. Once
 * inflated, the stub leaves the hierarchy, so a later call finds nothing and does nothing.
 */
fun SwipeRefreshLayout.setStub(layoutRes: Int, callback: ((View) -> Unit)? = null) {
    findViewById<ViewStub>(R.id.refresh_stub)?.let { stub ->
        stub.layoutResource = layoutRes
        val recycler = findViewById<RecyclerView?>(R.id.recycler_view)
        val stubView = stub.inflate()
        stubView?.also { stubView ->
            recycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Moves the view with the list, clamped between -height and 0. With height
                    // 100, translation -80 and dy 30, the value becomes -110 and is held at -100.
                    // A following dy of -50 gives -50.
                    stubView.translationY = stubView.translationY.toInt().minus(dy).let { translation ->
                        if (dy > 0) max(translation, -stubView.height)
                        else min(translation, 0)
                    }.toFloat()
                }
            })
            callback?.invoke(stubView)
        }
    }
}

/**
 * Once the header has been measured, adds a vertical EdgeDecoration sized by its height. Nothing
 * is added if the header is null or an EdgeDecoration already exists.
 */
fun RecyclerView.attach(header: View?) {
    header?.takeIf { verticalOffset == null }?.also {
        it.doOnPreDraw { verticalOffset = Point(it.height, 0) }
    }
}

/**
 * Returns the first decoration of type T, or null if there are none or none match.
 */
private inline fun <reified T: RecyclerView.ItemDecoration> RecyclerView.getItemDecoration(): T? {
    for (i in 0 until (itemDecorationCount.takeIf { it > 0 } ?: return null)) {
        when (val decoration = getItemDecorationAt(i)) {
            is T -> return decoration
        }
    }
    return null
}

/**
 * Setting adds an EdgeDecoration only for a point with a positive x or y, and only if none exists
 * yet. The first value wins, and later sets are ignored.
 */
private var RecyclerView.verticalOffset
    get() = getItemDecoration<EdgeDecoration>()?.offset
    set(value) {
        value?.takeIf { it.x > 0 || it.y > 0 }?.takeIf { getItemDecoration<EdgeDecoration>() == null }?.also {
            addItemDecoration(EdgeDecoration(it))
        }
    }

/**
 * Follows the same rules as verticalOffset but with horizontal orientation. Both check for any
 * EdgeDecoration, so once either is set the other setter adds nothing.
 */
var RecyclerView.horizontalOffset
    get() = getItemDecoration<EdgeDecoration>()?.offset
    set(value) {
        value?.takeIf { it.x > 0 || it.y > 0 }?.takeIf { getItemDecoration<EdgeDecoration>() == null }?.also {
            addItemDecoration(EdgeDecoration(it, LinearLayoutManager.HORIZONTAL))
        }
    }

/**
 * Spans the first character with a CenteredImageSpan of the drawable and returns the same
 * instance. A null or zero id, or a drawable that fails to load, leaves the string unchanged. The
 * string needs at least one character for the 0..1 span.
 */
fun SpannableString.withImageAtStart(context: Context, imageResId: Int?): SpannableString {
    if (imageResId == null || imageResId ==0) return this
    val drawable = AppCompatResources.getDrawable(context, imageResId)

    drawable?.apply {
        // Bounds are set to the intrinsic size so the span has a size to measure and draw.
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        setSpan(CenteredImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    return this
}
