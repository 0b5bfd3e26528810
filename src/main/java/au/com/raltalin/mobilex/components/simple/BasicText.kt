/*
 * A text view that shows text from a data source: a TextUIModel supplies the text, with null shown
 * as empty, and any other source clears it.
 */
package au.com.raltalin.mobilex.components.simple

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import au.com.raltalin.mobilex.components.UIComponent
import au.com.raltalin.mobilex.repo.model.components.DataSource
import au.com.raltalin.mobilex.repo.model.components.models.TextUIModel

class BasicText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle), UIComponent {

    override fun bind(datasource: DataSource) {
        if (datasource is TextUIModel) {
            text = datasource.text ?: ""
        } else {
            // Clearing here means a view rebound to another kind of source keeps no earlier text.
            text = ""
        }
    }
}
