/*
 * Gives implementers one nullable AppConfig property to expose.
 */
package au.com.raltalin.mobilex.news.modules.player.config

import au.com.raltalin.mobilex.repo.model.config.AppConfig

interface ConfigAssist {
    val appConfig: AppConfig?
}
