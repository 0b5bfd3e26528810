/*
 * Draws a horizontal progress scrubber entirely from one ProgressScrubberUIModel: an optional
 * badge and label header, a Material3 Slider over 0 to 100 with a custom two-colour track and
 * optional circular thumb, and optional start and end seek-range texts beneath. The composable
 * keeps no progress value of its own, because the slider shows model.progress and hands drags to
 * model.onValueChange, so the caller must feed the new value back through the model for the bar to
 * move. Colours fall back to theme resources when the model leaves them null. The showThumb flag
 * switches between a draggable scrubber and a read-only bar.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import au.com.raltalin.mobilex.mobilexcomponent.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProgressScrubber(
    modifier: Modifier = Modifier,
    progressScrubberUIModel: ProgressScrubberUIModel
) {
    // Null model colours fall back to the themeColour and divider resources. These two values are
    // read both by the thumb border and by the track halves, so a single override recolours both.
    val progressActiveColour = progressScrubberUIModel.progressActiveColour ?: colorResource(R.color.themeColour)
    val progressInactiveColour = progressScrubberUIModel.progressInactiveColour ?: colorResource(R.color.divider)

    // Both dimensions are shared by the track and by the slider height cap applied when no thumb
    // is shown.
    val trackHeight = dimensionResource(R.dimen.progress_scrubber_track_height)
    val trackCornerRadius = dimensionResource(R.dimen.progress_scrubber_track_corner_radius)

    Column(
        modifier = modifier
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The badge is drawn whenever badgeData is non-null, even if its text is null.
                progressScrubberUIModel.badgeData?.let {
                    BadgeView(badgeData = it)
                }

                progressScrubberUIModel.label?.let {
                    Text(
                        text = it,
                        style = progressScrubberUIModel.labelStyle,
                    )
                }
            }

            // The 8-spacing gap under the header is added only when the badge text or the label
            // exists, so a scrubber without either starts directly with the slider.
            if (progressScrubberUIModel.badgeData?.text != null || progressScrubberUIModel.label != null) {
                Spacer(
                    Modifier.size(dimensionResource(R.dimen.spacing_8))
                )
            }
        }
        // This overrides the minimum interactive component size with the spacing_0 dimension, so
        // Material does not pad the slider up to its usual minimum touch-target size around the
        // thin track.
        CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides dimensionResource(R.dimen.spacing_0)) {
            // The value range is fixed at 0 to 100, so model.progress is read as a percentage.
            // Tick colours are made transparent so no tick marks show over the custom track.
            Slider(
                value = progressScrubberUIModel.progress,
                onValueChange = progressScrubberUIModel.onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (!progressScrubberUIModel.showThumb) {
                            // Without a thumb, the slider's height is clamped to the track height,
                            // and enabled is false, so it behaves as a plain non-draggable
                            // progress bar.
                            Modifier.height(trackHeight)
                        } else {
                            Modifier
                        }
                    ),
                enabled = progressScrubberUIModel.showThumb,
                valueRange = 0f..100f,
                onValueChangeFinished = progressScrubberUIModel.onValueChangeFinished,
                colors = SliderDefaults.colors(
                    activeTickColor = Color.Transparent,
                    inactiveTickColor = Color.Transparent,
                ),
                thumb = {
                    if (progressScrubberUIModel.showThumb) {
                        // The thumb is a circle filled with secondaryBackground and ringed in the
                        // active colour. When showThumb is false the lambda emits nothing, so no
                        // thumb is drawn.
                        Box(
                            modifier = Modifier
                                .size(dimensionResource(R.dimen.progress_scrubber_thumb_size))
                                .border(
                                    dimensionResource(R.dimen.progress_scrubber_thumb_border_size),
                                    progressActiveColour,
                                    CircleShape
                                )
                                .background(
                                    colorResource(R.color.secondaryBackground),
                                    shape = CircleShape
                                )
                        )
                    }
                },
                track = { sliderPositions ->
                    val progress = remember {
                        // This converts the slider value into a 0 to 1 fraction of the range. For
                        // example, a value of 25 in 0..100 gives (25 - 0) / (100 - 0) = 0.25. The
                        // active box then fills 25% of the width from the start with rounded start
                        // corners, and the inactive box fills the remaining 75% from the end with
                        // rounded end corners, so together they span the full width. Because the
                        // colours come from this lambda and not from SliderDefaults, the disabled
                        // state does not change the track's look.
                        derivedStateOf {
                            ((sliderPositions.value - sliderPositions.valueRange.start) / (sliderPositions.valueRange.endInclusive - sliderPositions.valueRange.start))
                        }
                    }

                    Box(modifier = Modifier.fillMaxWidth()) {
                        // Active track (filled portion)
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(progress.value) // Width based on progress
                                .align(Alignment.CenterStart)
                                .height(trackHeight) // Track height
                                .background(
                                    progressActiveColour,
                                    shape = RoundedCornerShape(
                                        topStart = trackCornerRadius,
                                        bottomStart = trackCornerRadius
                                    )
                                )
                        )

                        // Inactive track (unfilled portion)
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(1f - progress.value) // Width based on remaining progress
                                .align(Alignment.CenterEnd)
                                .height(trackHeight) // Track height
                                .background(
                                    progressInactiveColour,
                                    shape = RoundedCornerShape(
                                        topEnd = trackCornerRadius,
                                        bottomEnd = trackCornerRadius
                                    )
                                )
                        )
                    }
                }
            )
        }

        // The seek-range row and the 8-spacing gap above it appear only when seekRangePair is set.
        progressScrubberUIModel.seekRangePair?.let {
            Spacer(
                Modifier.size(dimensionResource(R.dimen.spacing_8))
            )

            Row(
                modifier = Modifier
                    .padding(
                        top = if (progressScrubberUIModel.showThumb) {
                            // An extra 4-spacing top gap is added only while the thumb is shown.
                            // Without a thumb, the labels sit just under the 8-spacing spacer.
                            dimensionResource(R.dimen.spacing_4)
                        } else {
                            dimensionResource(R.dimen.spacing_0)
                        }
                    )
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // With SpaceBetween, the first string of the pair is pinned to the start edge and
                // the second to the end edge. Both strings use seekRangeStyle.
                Text(
                    it.first,
                    style = progressScrubberUIModel.seekRangeStyle,
                )

                Text(
                    it.second,
                    style = progressScrubberUIModel.seekRangeStyle,
                )
            }
        }
    }
}
