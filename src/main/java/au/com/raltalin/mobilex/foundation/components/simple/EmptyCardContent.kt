package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

// Empty content for a card.
internal val emptyCardContent: @Composable ColumnScope.() -> Unit = {
}
