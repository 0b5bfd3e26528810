/*
 * Shows an indeterminate circular progress spinner in the themeColour resource, with the
 * progress_indicator_size width added after the caller's modifier.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import au.com.raltalin.mobilex.mobilexcomponent.R

@Composable
fun ProgressIndicator(modifier: Modifier) = CircularProgressIndicator(
    modifier = modifier
        .width(dimensionResource(R.dimen.progress_indicator_size)),
    color = colorResource(R.color.themeColour)
)
