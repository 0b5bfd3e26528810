/*
 * Holds a titled list of UI models and passes the title up to UiModel.
 */
package au.com.raltalin.mobilex.news.modules.watch.model

import au.com.raltalin.mobilex.saw.UiModel

class VideosUiModel(val title: String, val entries: List<UiModel>) : UiModel(title)
