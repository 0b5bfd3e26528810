/*
 * Shows an optional label above an optional value in a column, and each line appears only when its
 * string is non-null. When a non-empty content description is given, the semantics of the texts
 * are replaced so accessibility services read that one description instead.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100SecondaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300PrimaryRegular
import au.com.raltalin.mobilex.mobilexcomponent.R

@Composable
fun TextRow(
    label: String? = null,
    value: String? = null,
    contentDescription: String? = null
) {
    Column(
        modifier = Modifier.then(
            if (!contentDescription.isNullOrEmpty()) {
                Modifier.clearAndSetSemantics {
                    this.contentDescription = contentDescription
                }
            } else {
                Modifier
            }
        )
    ) {
        label?.let {
            Text(
                text = it,
                style = labelM100SecondaryBold
            )
        }

        value?.let {
            // The value always gets spacing_8 of top padding, even when no label is shown above
            // it.
            Text(
                text = it,
                style = labelM300PrimaryRegular,
                modifier = Modifier.padding(
                    top = dimensionResource(
                        id = R.dimen.spacing_8
                    )
                )
            )
        }
    }
}
