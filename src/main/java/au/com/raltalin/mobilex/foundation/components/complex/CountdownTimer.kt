/*
 * Runs a countdown as Compose state and draws it as labelled blocks. A LaunchedEffect subtracts
 * the interval from the remembered millisLeft after each delay and reports the new value. It calls
 * the finish callback once the value reaches zero, and each change recomposes the row. timerBlocks
 * splits the remaining time over the model's units, and each block pads its number to two digits
 * above a plural label chosen by that number.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import kotlinx.coroutines.delay

import au.com.raltalin.mobilex.foundation.components.foundation.labelM300PrimaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM700PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R
import au.com.raltalin.mobilex.repo.model.components.models.TimerUnit

/**
 * Counts down from the model's millisLeft, one countDownInterval at a time while isStarted,
 * reporting each new remaining time and, at zero, the finish. Shows one block per unit of the
 * model, largest first: the largest unit shown carries the whole remaining time, each smaller one
 * only what is left below the next larger.
 */
@Composable
fun CountdownTimer(
    countdownTimerUIModel: CountdownTimerUIModel,
    modifier: Modifier = Modifier,
    onTimeUpdate: (Long) -> Unit = {},
    onTimerFinish: () -> Unit = {},
) {
    // Keyed on the model's millisLeft, so a new starting value resets the count; a negative start
    // is treated as zero.
    var millisLeft by remember(countdownTimerUIModel.millisLeft) {
        mutableLongStateOf(countdownTimerUIModel.millisLeft.coerceAtLeast(0))
    }

    // The running loop reads these holders, so callers can pass new lambdas without restarting the
    // countdown.
    val currentOnTimeUpdate = rememberUpdatedState(onTimeUpdate)
    val currentOnTimerFinish = rememberUpdatedState(onTimerFinish)
    // Setting isStarted to false cancels the running loop. When it is set true again, the loop
    // resumes from the current state, because the remembered value is only reset by a new
    // millisLeft.
    LaunchedEffect(countdownTimerUIModel.millisLeft, countdownTimerUIModel.isStarted) {
        if (!countdownTimerUIModel.isStarted) return@LaunchedEffect
        while (millisLeft > 0) {
            delay(countdownTimerUIModel.countDownInterval)
            // The last step is clamped at zero: 2,500 left with an interval of 1,000 goes 1,500,
            // then 500, then 0 rather than -500.
            millisLeft = (millisLeft - countdownTimerUIModel.countDownInterval).coerceAtLeast(0)
            currentOnTimeUpdate.value(millisLeft)
        }
        // Also reached at once when the start is zero and isStarted is true, so finish fires
        // without any delay.
        currentOnTimerFinish.value()
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(R.dimen.spacing_8.toDimenRes),
        verticalAlignment = Alignment.Top
    ) {
        timerBlocks(millisLeft, countdownTimerUIModel.units).forEach { (unit, value) ->
            val block = TimerBlock(value, pluralStringResource(unit.pluralsRes, value.toInt()))
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = block.value.toString().padStart(2, '0'),
                    style = countdownTimerUIModel.valueStyle ?: labelM700PrimaryBold
                )
                Text(
                    text = block.label,
                    style = countdownTimerUIModel.labelStyle ?: labelM300PrimaryRegular
                )
            }
        }
    }
}

private val TimerUnit.millis: Long
    get() = when (this) {
        TimerUnit.Days -> 86_400_000L
        TimerUnit.Hours -> 3_600_000L
        TimerUnit.Minutes -> 60_000L
        TimerUnit.Seconds -> 1_000L
    }

private val TimerUnit.pluralsRes: Int
    get() = when (this) {
        TimerUnit.Days -> R.plurals.timer_days
        TimerUnit.Hours -> R.plurals.timer_hours
        TimerUnit.Minutes -> R.plurals.timer_mins
        TimerUnit.Seconds -> R.plurals.timer_secs
    }

/**
 * The value of each shown unit, largest first; what a larger unit takes is left out of the
 * smaller ones.
 */
private fun timerBlocks(millisLeft: Long, units: Set<TimerUnit>): List<Pair<TimerUnit, Long>> {
    var rest = millisLeft
    // Units are taken in TimerUnit's declaration order; each takes the whole units of what is left
    // and passes the remainder on. With Hours and Minutes and 5,430,000 ms, Hours gets 1, Minutes
    // gets 30, and the last 30,000 ms are not shown.
    return TimerUnit.entries.filter { it in units }.map { unit ->
        val value = rest / unit.millis
        rest -= value * unit.millis
        unit to value
    }
}
