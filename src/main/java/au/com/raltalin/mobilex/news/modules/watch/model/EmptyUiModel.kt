/*
 * Carries an empty-state title and optional description; the title is also handed to UiModel.
 */
package au.com.raltalin.mobilex.news.modules.watch.model

import au.com.raltalin.mobilex.saw.UiModel

internal class EmptyUiModel(val title: String, val desc: String? = null) : UiModel(title)
