/*
 * Wraps an inflated search layout made of an editor, a clear icon and a cancel button. Each edit
 * shows or hides the clear icon and passes the new text to onTextChange. The cancel button is
 * visible only while the editor has focus. Cancelling can empty the editor, then drops focus and
 * hides the soft keyboard, which also hides the cancel button again.
 */
package au.com.raltalin.mobilex.news.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import au.com.raltalin.mobilex.news.R

class SearchBox @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attributes, defStyleAttr) {
    private val editText: EditText?
    private val clearIcon: ImageView?
    private val cancelView: TextView?

    var onTextChange: ((text: String?) -> Unit)? = null

    init {
        ConstraintLayout.inflate(context, R.layout.layer_search_box, this)
        cancelView = this.findViewById(R.id.cancel_button)
        cancelView?.setOnClickListener {
            this.cancel()
        }
        clearIcon = this.findViewById(R.id.clear_icon)
        editText = this.findViewById<EditText>(R.id.search_editor)
        editText?.apply {
            // Clearing focus in hideInputMethod fires this listener, so the cancel button hides
            // after a cancel.
            onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                cancelView?.isVisible = hasFocus
            }
            addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Text is trimmed before the check, so "  " keeps the icon hidden while "a "
                    // shows it.
                    clearIcon?.isVisible = s?.trim().isNullOrBlank().not()
                    // The untrimmed text is passed on, and clearText's setText("") also arrives
                    // here, so listeners receive "" after a clear or cancel.
                    onTextChange?.invoke(s?.toString())
                }
                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
        clearIcon?.setOnClickListener {
            this.editText?.apply { clearText(this) }
        }
    }

    fun grabFocus() {
        // Focus is requested whether or not the editor already holds text, so an empty box can
        // be typed into straight away.
        this.editText?.requestFocus()
    }

    private fun clearText(editText: EditText) {
        editText.setText("")
    }

    /**
     * With clearText = false the typed text stays, but focus and the keyboard are still dropped.
     */
    fun cancel(clearText: Boolean = true) {
        this.editText?.takeIf { clearText }?.apply {
            clearText(this)
        }
        // The cancel button supplies the window token, so if that view is absent neither focus nor
        // the keyboard is released.
        this.cancelView?.apply {
            hideInputMethod(this)
        }
    }

    private fun hideInputMethod(view: TextView) {
        editText?.clearFocus()
        // The safe cast gives null when the service is missing, and the keyboard is then left as
        // it is.
        val inputMethod = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethod?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
