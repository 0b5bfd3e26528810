/*
 * Chooses and draws the trailing icon of the search box from a shared MutableState that holds the
 * field text. Because text.value is read during composition, any change to that state re-runs
 * invoke and switches between the clear icon, the mic icon or no icon. TrailingComposable builds
 * the holder and invokes it straight away.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp

import au.com.raltalin.mobilex.foundation.components.foundation.toStringRes
import au.com.raltalin.mobilex.mobilexcomponent.R

internal class SearchBoxTrailingIcon(
    private val onClear: (Boolean) -> Unit,
    private val isSpeechToTextEnabled: Boolean,
    private val spacingNone: Dp,
    private val onMicTap: () -> Unit,
    private val text: MutableState<String>
) {
    // Clear button while text is entered, otherwise the mic button when speech-to-text is enabled.
    @Composable
    operator fun invoke() {
        // Only emptiness is checked, so a single space already shows the clear icon. With empty
        // text and speech-to-text off, nothing is drawn.
        if (text.value.isNotEmpty()) {
            // Each click lambda is remembered with its callback as the only key, so it is rebuilt
            // only when onClear or onMicTap changes.
            Icon(
                painter = painterResource(R.drawable.ic_close_round),
                contentDescription = R.string.content_description_clear_text.toStringRes,
                modifier = Modifier
                    .size(dimensionResource(R.dimen.icon_button_medium_icon_size))
                    .clickable(
                        onClick = remember(onClear) {
                            {
                                // Emptying the shared state first makes the next composition drop
                                // this icon. onClear then always receives true.
                                text.value = ""
                                onClear(true)
                            }
                        }
                    ),
                tint = Color.Unspecified
            )
        } else if (isSpeechToTextEnabled) {
            // Unlike the clear icon, which keeps the drawable's own colours, the mic icon uses the
            // small size, spacingNone padding and the quarternaryLabel tint.
            Icon(
                painter = painterResource(R.drawable.ic_mic),
                contentDescription = R.string.content_description_voice_search.toStringRes,
                modifier = Modifier
                    .size(dimensionResource(R.dimen.icon_button_small_icon_size))
                    .padding(spacingNone)
                    .clickable(
                        onClick = remember(onMicTap) {
                            {
                                onMicTap()
                            }
                        }
                    ),
                tint = colorResource(R.color.quarternaryLabel)
            )
        }
    }
}

@Composable
internal fun TrailingComposable(
    onClear: (Boolean) -> Unit,
    isSpeechToTextEnabled: Boolean,
    spacingNone: Dp,
    onMicTap: () -> Unit,
    text: MutableState<String>
) = SearchBoxTrailingIcon(onClear, isSpeechToTextEnabled, spacingNone, onMicTap, text)()
