/*
 * Serializable countdown model; millisLeft and units have no defaults, so decoding needs both,
 * while the interval defaults to 1000.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
data class CountdownTimerModel(
    val millisLeft: Long,
    val countDownInterval: Long = 1000,
    val units: Set<TimerUnit>,
) : ComponentUIModel()
