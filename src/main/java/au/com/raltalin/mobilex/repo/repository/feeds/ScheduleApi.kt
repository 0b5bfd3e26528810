/*
 * Declares a suspend lookup of a channel's programs over a number of days, with a nullable result.
 */
package au.com.raltalin.mobilex.repo.repository.feeds

import au.com.raltalin.mobilex.repo.model.audio.Program

interface ScheduleApi {
    suspend fun getSchedule(channelId: String, days: Int): List<Program>?
}
