/*
 * Reads the config from the repository on every access rather than caching it here, so a null
 * repository yields null.
 */
package au.com.raltalin.mobilex.news.modules.player.config

import au.com.raltalin.mobilex.news.domain.repository.ConfigRepository
import au.com.raltalin.mobilex.repo.model.config.AppConfig

class NewsConfigAssist(private val repository: ConfigRepository?) : ConfigAssist {
    override val appConfig: AppConfig?
        get() = repository?.config
}
