/*
 * Lists four serializable time units, from days down to seconds.
 */
package au.com.raltalin.mobilex.repo.model.components.models

import kotlinx.serialization.Serializable

@Serializable
enum class TimerUnit {
    Days,
    Hours,
    Minutes,
    Seconds
}
