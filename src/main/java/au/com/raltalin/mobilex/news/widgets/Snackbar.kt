/*
 * Wraps a Material snackbar with a long default duration, built only when a parent view is given;
 * with a null parent every property stays null and each call does nothing. The init block reaches
 * the snackbar through the text view and layout lazies, so it exists before any setter runs.
 * Setters return the same instance for chaining, and show must come last.
 */
package au.com.raltalin.mobilex.news.widgets

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat
import au.com.raltalin.mobilex.android.getColour
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar as MaterialSnackbar

class Snackbar(
        parent: View?,
        private val message: String,
        @ColorRes private val colorRes: Int = 0,
        @StyleRes private val styleRes: Int = 0) {

    /**
     * Built on first access, which the init block triggers through textView.
     */
    private val snackBar: MaterialSnackbar? by lazy {
        parent?.run { MaterialSnackbar.make(parent, message, MaterialSnackbar.LENGTH_LONG) }
    }

    private val layout: View? by lazy {
        snackBar?.view
    }

    private val textView: TextView? by lazy {
        layout?.findViewById<TextView>(R.id.snackbar_text)
    }

    init {
        textView?.run {
            maxLines = 5

            // Zero means keep the Material default style or colour.
            if (styleRes != 0) {
                TextViewCompat.setTextAppearance(this, styleRes)
            }

            if (colorRes != 0) {
                setTextColor(context.getColour(colorRes))
            }
        }

        // A tap anywhere on the bar dismisses it.
        layout?.setOnClickListener {
            snackBar?.dismiss()
        }
    }

    fun setDuration (duration: Long): Snackbar {
        snackBar?.setDuration(duration.toInt())
        return this
    }

    fun setBackground (@ColorRes colorRes: Int): Snackbar {
        layout?.run { setBackgroundColor(context.getColour(colorRes)) }
        return this
    }

    fun setAction (title: String, @ColorRes colorRes: Int = 0, handler: () -> Unit): Snackbar {
        if (colorRes != 0) {
            layout?.context?.run { snackBar?.setActionTextColor(this.getColour(colorRes)) }
        }

        snackBar?.setAction(title) {
            handler()
        }

        return this
    }

    fun show () {
        snackBar?.show()
    }
}
