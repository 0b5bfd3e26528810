/*
 * Copies text to the system clipboard and confirms with a toast.
 */
package au.com.raltalin.mobilex.news.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import au.com.raltalin.mobilex.news.R

object ClipboardUtils {

    /**
     * Puts the text on the clipboard and says so in a toast; null text copies nothing.
     */
    fun copyToClipboardAndShowAlert(context: Context, text: String?) {
        text ?: return
        // Without a clipboard service nothing is copied and no toast is shown.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        // The clip's label is the text itself, as well as its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
        Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
    }
}
