/*
 * Renders one gallery tile from a GalleryUIModel as a full-width, horizontally padded row that
 * holds a single centered column. Top to bottom, the column stacks an optional square cropped
 * image, a label, a centered title and a centered body. Each piece is left out when its model
 * field is null. Shadow cards sit behind the image only when showShadow is set. A non-empty
 * customTalkBack replaces the accessibility semantics of the whole row with that one description.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import au.com.raltalin.mobilex.foundation.components.foundation.AspectRatio
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100SecondaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300SecondaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM700PrimaryBold
import au.com.raltalin.mobilex.foundation.components.simple.ShadowCard
import au.com.raltalin.mobilex.foundation.components.simple.ShadowCardSize
import au.com.raltalin.mobilex.foundation.components.simple.TileImage
import au.com.raltalin.mobilex.foundation.components.simple.TileImageSize
import au.com.raltalin.mobilex.mobilexcomponent.R

@Composable
fun Gallery(galleryUIModel: GalleryUIModel) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = R.dimen.spacing_16.toDimenRes)
            .then(
                if (!galleryUIModel.customTalkBack.isNullOrEmpty()) {
                    // clearAndSetSemantics drops the semantics of every child, so TalkBack reads
                    // only customTalkBack rather than the image, label, title and body one by one.
                    Modifier.clearAndSetSemantics { contentDescription = galleryUIModel.customTalkBack }
                } else {
                    // When customTalkBack is null or empty, an empty Modifier keeps the children's
                    // own semantics, so the image and each text stay individually reachable.
                    Modifier
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The whole image block, shadows included, is emitted only when imageUrl is non-null.
            // A null URL goes straight to the texts.
            galleryUIModel.imageUrl?.let {
                // Box draws its children in call order, so the two shadow cards are placed first
                // and the image is drawn over them, all anchored to the top start corner.
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    if (galleryUIModel.showShadow) {
                        ShadowCard(
                            shadowCardSize = ShadowCardSize.SecondaryLarge
                        )
                        ShadowCard(shadowCardSize = ShadowCardSize.PrimaryLarge)
                    }
                    // A square aspect ratio with Crop scaling fills the tile, and any part of the
                    // image outside the square is cut off.
                    TileImage(
                        modifier = Modifier.aspectRatio(AspectRatio.Square.ratio),
                        imageUrl = it,
                        size = TileImageSize.xxLarge,
                        fallbackRes = galleryUIModel.fallbackRes,
                        contentDescriptionSemantics = true,
                        contentScale = ContentScale.Crop
                    )
                }
            }
            // The top padding is chained after the caller's labelModifier, so whatever
            // labelModifier sets wraps around that padding.
            galleryUIModel.label?.let {
                Text(
                    text = it,
                    modifier = galleryUIModel.labelModifier
                        .padding(top = dimensionResource(id = R.dimen.spacing_16)),
                    style = labelM100SecondaryRegular
                )
            }

            // Overflow and maxLines come from titleProperties, which lets the model cap long
            // titles. TextAlign.Center centers each wrapped line.
            galleryUIModel.title?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .padding(top = dimensionResource(id = R.dimen.spacing_12))
                        .align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center,
                    style = labelM700PrimaryBold,
                    overflow = galleryUIModel.titleProperties.overflow,
                    maxLines = galleryUIModel.titleProperties.maxLines
                )
            }

            // wrapContentWidth sizes the body to its text, and the column's CenterHorizontally
            // alignment then centers it.
            galleryUIModel.body?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .padding(vertical = dimensionResource(id = R.dimen.spacing_8))
                        .wrapContentWidth(),
                    textAlign = TextAlign.Center,
                    style = labelM300SecondaryRegular
                )

            }
        }
    }
}
