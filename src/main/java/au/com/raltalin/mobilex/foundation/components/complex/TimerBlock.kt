/*
 * Pairs a Long value with a text label as an immutable data holder.
 */
package au.com.raltalin.mobilex.foundation.components.complex

data class TimerBlock(val value: Long, val label: String)
