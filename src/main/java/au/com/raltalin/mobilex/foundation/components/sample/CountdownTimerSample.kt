/*
 * Preview screen that shows a five-minute CountdownTimer above a button that toggles it between
 * running and paused. The button flips the remembered isRunning flag, which rebuilds the timer
 * model with isStarted set to match. The timer's finish callback clears the flag, so the button
 * reads START TIMER again.
 */
package au.com.raltalin.mobilex.foundation.components.sample

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import au.com.raltalin.mobilex.foundation.components.complex.CountdownTimer
import au.com.raltalin.mobilex.foundation.components.complex.CountdownTimerUIModel
import au.com.raltalin.mobilex.repo.model.components.models.TimerUnit

@Preview
@Composable
fun CountdownTimerSample() {
    var isRunning by remember { mutableStateOf(false) }
    // A fresh model is built on every recomposition with the full time: 5 × 60 × 1000 gives 300000
    // ms.
    val timerUIModel = CountdownTimerUIModel(
        millisLeft = 5L * 60 * 1000L, // 5 minutes in milliseconds
        isStarted = isRunning,
        units =  setOf(TimerUnit.Minutes, TimerUnit.Seconds)
    )

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CountdownTimer(
            countdownTimerUIModel = timerUIModel,
            onTimeUpdate = { _ -> },
            onTimerFinish = {
                isRunning = false
            }
        )

        Spacer(modifier = Modifier.height(24.dp))

        Button(
            onClick = { isRunning = !isRunning },
            colors = ButtonDefaults.buttonColors(
                contentColor = if(isRunning) Color.Red else Color.Green,
            )
        ) {
            Text(
                text = if (isRunning) "PAUSE TIMER" else "START TIMER"
            )
        }
    }
}
