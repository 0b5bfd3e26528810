/*
 * Lays out a horizontally scrolling, vertically centred row of badges from a list of BadgeData.
 * Each entry is copied field by field into a new BadgeData and drawn by BadgeView.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

@Composable
fun BadgeViewRow(
    modifier: Modifier = Modifier,
    list: List<BadgeData> = emptyList()
) {
    LazyRow(
        modifier = modifier, verticalAlignment = Alignment.CenterVertically
    ) {
        // An empty list gives an empty row. Each lazy item holds its own leading spacer and badge.
        itemsIndexed(list) { index, item ->
            if (index != 0) {
                Spacer(modifier = Modifier.width(R.dimen.spacing_8.toDimenRes))
            }
            // Only the fields listed here carry over. Any other BadgeData property falls back to
            // its constructor default.
            BadgeView(
                badgeData = BadgeData(
                    animatedIcon = item.animatedIcon,
                    text = item.text,
                    textStyle = item.textStyle,
                    iconRes = item.iconRes,
                    display = item.display,
                    badgeContentPadding = item.badgeContentPadding,
                    iconTintRes = item.iconTintRes,
                    iconSize = item.iconSize,
                    onClick = item.onClick,
                )
            )
        }
    }
}
