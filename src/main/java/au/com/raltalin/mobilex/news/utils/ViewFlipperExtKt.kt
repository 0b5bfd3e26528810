/*
 * Switches a ViewFlipper between its content and an error message.
 */
package au.com.raltalin.mobilex.news.utils

import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper

import au.com.raltalin.mobilex.news.R

val View.flipper get() = findViewById<ViewFlipper>(R.id.view_flipper)
var ViewFlipper.errMsg
    get() = emptyView?.text?.toString()
    set(value) {
        emptyView?.setText(value)
        // A null or blank message shows child 0, and any other message shows child 1. flipper is
        // looked up from this ViewFlipper, and findViewById also matches the flipper itself by id.
        if (value.isNullOrBlank()) flipper?.displayedChild = 0 else flipper?.displayedChild = 1
    }

private val ViewFlipper.emptyView get() = findViewById< TextView>(R.id.empty_view)
