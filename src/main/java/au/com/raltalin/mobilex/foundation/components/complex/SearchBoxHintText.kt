/*
 * Renders the search box hint as one text in the labelM400QuarternaryRegular style;
 * PlaceHolderComposable builds the holder and invokes it at once.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import au.com.raltalin.mobilex.foundation.components.foundation.labelM400QuarternaryRegular

internal class SearchBoxHintText(
    private val hint: String?
) {
    @Composable
    operator fun invoke() {
        Text(
            text = hint ?: "",
            style = labelM400QuarternaryRegular
        )
    }
}

@Composable
internal fun PlaceHolderComposable(hint: String?) = SearchBoxHintText(hint)()
