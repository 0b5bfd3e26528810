/*
 * Renders an empty, elevated, rounded card that serves only as a shadow layer, sized by a
 * ShadowCardSize value. The card sits in a column of fixed carousel-tile width, pushed down by a
 * small top padding and centred horizontally.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource

import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * ShadowCard is designed to sit beneath a Tile. It has a specified height and width based on the desired size of the Tile it is behind.
 * It includes no content.
 */

@Composable
fun ShadowCard(
    shadowCardSize: ShadowCardSize
) {
    // Each enum value maps to a width and height pair from dimension resources. The when is
    // exhaustive, so any new size value must add its dimensions here.
    val (width, height) = when (shadowCardSize) {
        ShadowCardSize.SecondaryLarge ->   dimensionResource(R.dimen.shadow_card_width_secondary_large) to
                dimensionResource(R.dimen.shadow_card_height_secondary_large)

        ShadowCardSize.PrimaryLarge -> dimensionResource(R.dimen.shadow_card_width_primary_large) to
                dimensionResource(R.dimen.shadow_card_height_primary_large)

    }

    // The column width is carousel_tile_image_size_large for every size, so a card wider than that
    // is held to the column's width.
    Column(
        modifier = Modifier
            .padding(top = dimensionResource(R.dimen.spacing_4))
            .width(dimensionResource(R.dimen.carousel_tile_image_size_large)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The empty content lambda keeps the card blank, so only its shape, container colour and
        // elevation shadow show.
        Card(
            modifier = Modifier
                .height(height)
                .width(width)
                .align(Alignment.CenterHorizontally),
            shape = RoundedCornerShape(dimensionResource(R.dimen.corner_radius_image_small)),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(R.color.cardContainerColour)
            ),
            elevation = CardDefaults.elevatedCardElevation(
                defaultElevation = dimensionResource(au.com.raltalin.mobilex.repo.R.dimen.card_elevation)
            )
        ) {

        }
    }
}
