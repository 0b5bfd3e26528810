/*
 * Carries what a countdown timer view needs: the milliseconds left, a started flag, which units to
 * show (all four by default), the tick interval and optional value and label styles.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.ui.text.TextStyle
import au.com.raltalin.mobilex.repo.model.components.models.TimerUnit

data class CountdownTimerUIModel(
    val millisLeft:Long,
    val isStarted:Boolean=true,
    val units: Set<TimerUnit> = setOf(TimerUnit.Days, TimerUnit.Hours, TimerUnit.Minutes, TimerUnit.Seconds),
    val countDownInterval:Long = 1000,
    val valueStyle: TextStyle? = null,
    val labelStyle: TextStyle? = null


)
