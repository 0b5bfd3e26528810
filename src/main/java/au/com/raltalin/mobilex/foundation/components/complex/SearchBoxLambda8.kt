/*
 * Packs every SearchBox argument and the changed, changed1 and defaults flag words into one
 * object. The object can be called later with a Composer and an Int, as Function2 requires.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// Hands the captured SearchBox arguments and change flags, then the composer and its flags, to recomposeSearchBox.
class SearchBoxLambda8(
    val modifier: Modifier,
    val text: String,
    val hint: String,
    val label: String,
    val enabled: Boolean,
    val onValueChange: (String) -> Unit,
    val onSearch: (String) -> Unit,
    val onFocusChanged: (Boolean) -> Unit,
    val onClear: (Boolean) -> Unit,
    val onMicTap: () -> Unit,
    val placeholder: String,
    val changed: Int,
    val changed1: Int,
    val defaults: Int
) : Function2<Composer, Int, Unit> {
    /**
     * force comes from whoever calls this object. It is passed on unchanged after the stored
     * flags, and nothing is read or altered here.
     */
    override fun invoke(
        composer: Composer,
        force: Int
    ) {
        return recomposeSearchBox(
            modifier,
            text,
            hint,
            label,
            enabled,
            onValueChange,
            onSearch,
            onFocusChanged,
            onClear,
            onMicTap,
            placeholder,
            changed,
            changed1,
            defaults,
            composer,
            force
        )
    }
}
