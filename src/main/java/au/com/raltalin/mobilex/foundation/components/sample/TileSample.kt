/*
 * Renders a design-time preview of one Tile that combines a background drawable, an emblem image,
 * a running countdown timer, and title and description text. The timer's remaining value and
 * active flag live in remembered Compose state. The timer asset's callbacks write into that state,
 * which recomposes this function. Each recomposition rebuilds the timer model from the latest
 * values before passing everything to Tile.
 */
package au.com.raltalin.mobilex.foundation.components.sample

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import au.com.raltalin.mobilex.foundation.components.complex.CountdownTimerUIModel
import au.com.raltalin.mobilex.foundation.components.complex.Tile
import au.com.raltalin.mobilex.foundation.components.complex.TileCornerType
import au.com.raltalin.mobilex.foundation.components.complex.TileContentPadding
import au.com.raltalin.mobilex.foundation.components.complex.TileElementsSpacing
import au.com.raltalin.mobilex.foundation.components.complex.TileUIModel
import au.com.raltalin.mobilex.foundation.components.complex.VisualAsset
import au.com.raltalin.mobilex.foundation.components.complex.VisualAssetType
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100PrimaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300PrimaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM700PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.simple.TileImageSize
import au.com.raltalin.mobilex.mobilexcomponent.R
import au.com.raltalin.mobilex.repo.model.components.models.TimerUnit

import kotlin.collections.arrayListOf
import kotlin.collections.setOf

/**
 * Takes no parameters, so the preview tooling can render it directly, and all sample data is built
 * inline below.
 */
@Preview
@Composable
fun TileSample(){
    // Vertical padding comes from a dimension resource converted through toDimenRes, while
    // horizontal padding is zero.
    Column(
        modifier = Modifier.padding(horizontal = 0.dp, vertical = R.dimen.spacing_16.toDimenRes),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(100.dp))

        // Data Models

        val imageAsset = VisualAsset(
            drawableId = R.drawable.ic_wc_emblem,
            imageContentScale = ContentScale.FillHeight,
            largObjectImageSize = TileImageSize.xLarge
        )

        // Remember keeps the value across recompositions; without it, every recomposition would
        // reset the countdown to this starting value.
        val timerData = remember { mutableLongStateOf(876000000) }
        // Starts as true so the timer runs on first composition; only onCountdownFinish sets it to
        // false.
        val isTimerActive = remember { mutableStateOf(true) }
        // Built outside remember, so every recomposition creates a fresh model from the current
        // timerData and isTimerActive; only days and hours are requested through displayUnits.
        val timerUiModel = CountdownTimerUIModel(
            timeInSeconds = timerData.longValue,
            isTimerActive = isTimerActive.value,
            displayUnits = setOf(TimerUnit.Days, TimerUnit.Hours),
            unitTextStyle = labelM300PrimaryRegular.copy(color = R.color.primaryActionLabel.toColorRes),
            numberTextStyle = labelM700PrimaryBold.copy(color = R.color.primaryActionLabel.toColorRes)
        )

        // These two callbacks close the state loop: each value reported through
        // onCountdownValueChange is stored in timerData, and finishing clears isTimerActive, so
        // both recompose this function.
        val timerAsset = VisualAsset(
            type = VisualAssetType.CountdownTimer,
            countdownTimer = timerUiModel,
            onCountdownValueChange = { newValue -> timerData.longValue = newValue},
            onCountdownFinish = { isTimerActive.value = false }
        )

        // The countdown asset goes in the videoAsset slot next to the image, and the SpaceBetween
        // arrangement is handed to Tile for laying out the text content.
        val counterData = TileUIModel(
            imageAsset = imageAsset,
            videoAsset = timerAsset,
            titleText = "Watch FIFA World Cup 2026™",
            titleTextStyle = labelM100PrimaryBold.copy(color = au.com.raltalin.mobilex.core.R.color.neutral_0.toColorRes),
            descriptionText = "LIVE, FREE and EXCLUSIVE",
            descriptionTextStyle = labelM100PrimaryRegular.copy(color = au.com.raltalin.mobilex.core.R.color.neutral_0.toColorRes),
            textContentVerticalArrangement = Arrangement.SpaceBetween
        )

        // Tile Composable
        Tile(
            tileUIModels = arrayListOf(counterData),
            tileBackgroundAsset = VisualAsset(drawableId = R.drawable.background_promo),
            tileCornerType = TileCornerType.None,
            tileContentPadding = TileContentPadding.xLarge,
            tileElementsSpacing = TileElementsSpacing.Medium
        )
    }
}
