/*
 * Renders one full-width selectable row per option string, with each row wrapping a single
 * radio-type Tile. Selection state is not held here. The caller passes selectedOption, receives
 * picks through onOptionChange, and must recompose with the new value.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

import au.com.raltalin.mobilex.foundation.components.foundation.labelM300Primary

/**
 * A [Column] of [Tiles][Tile] where each tile has a RadioControl.
 */
@Composable
fun RadioButtonsTile(
    modifier: Modifier = Modifier,
    radioOptions: List<String>,
    enabled: Boolean,
    selectedOption: String? = null,
    onOptionChange: (String) -> Unit,
) {
    // selectableGroup marks the column as one accessibility group, so its rows are announced as a
    // single set of radio choices.
    Column(
        modifier = modifier.selectableGroup()
    ) {
        // Rows are matched by string equality. A null selectedOption leaves every row unselected,
        // and duplicate option texts show as selected together.
        radioOptions.forEach {
            Row(
                Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = (it == selectedOption),
                        role = Role.RadioButton,
                        onClick = {
                            if (enabled) {
                                // The enabled flag is checked inside the handler, and the
                                // selectable modifier itself stays enabled.
                                onOptionChange(it)
                            }
                        }
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The Tile's own radio forwards the option only when it becomes checked while
                // enabled, so unchecking is ignored.
                Tile(
                    tileUIModelList = ArrayList(
                        listOf(
                            TileUIModel(
                                title = it,
                                titleStyle = labelM300Primary,
                                tileControlType = TileControlType.Radio,
                                selectedOption = it == selectedOption,
                                tileControlEnabled = enabled,
                                onRadioChange = { checked ->
                                    if (checked && enabled)
                                        onOptionChange(it)
                                }
                            )
                        )
                    )
                )
            }
        }
    }
}
