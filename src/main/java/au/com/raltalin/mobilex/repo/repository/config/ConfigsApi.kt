/*
 * Declares suspend calls that fetch audio configuration: channels, CSS text, languages, promotion,
 * shows and top languages. Every result is nullable, so callers must handle a missing response.
 */
package au.com.raltalin.mobilex.repo.repository.config

import au.com.raltalin.mobilex.repo.model.audio.Channels
import au.com.raltalin.mobilex.repo.model.audio.Languages
import au.com.raltalin.mobilex.repo.model.audio.Promotion
import au.com.raltalin.mobilex.repo.model.audio.Shows

interface ConfigsApi {
    suspend fun getChannels(): Channels?
    suspend fun getCss(): String?
    suspend fun getLanguages(isLanguagesOnly: Boolean): Languages?
    suspend fun getPromotion(): Promotion?
    suspend fun getShows(): Shows?
    suspend fun getTopLanguages(): Languages?
}
