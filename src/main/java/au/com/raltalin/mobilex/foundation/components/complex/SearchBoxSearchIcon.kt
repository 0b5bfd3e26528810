/*
 * Draws the leading search icon from the ic_search drawable, sized by icon_button_small_icon_size
 * and tinted quarternaryLabel. LeadingComposable creates the holder and calls it within the same
 * composition.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp

import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.mobilexcomponent.R

internal class SearchBoxSearchIcon(
    private val spacingNone: Dp
) {
    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = R.string.content_description_search_icon.toStringRes,
            modifier = Modifier
                .size(dimensionResource(R.dimen.icon_button_small_icon_size))
                .padding(spacingNone),
            tint = colorResource(R.color.quarternaryLabel)
        )
    }
}

@Composable
internal fun LeadingComposable(spacingNone: Dp) = SearchBoxSearchIcon(spacingNone)()
