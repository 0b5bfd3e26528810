package au.com.raltalin.mobilex.news.modules.accessibility.model

import au.com.raltalin.mobilex.saw.UiModel

/**
 * UI model for the text size preference of article [total] and its current [milestone].
 * @param section The section title.
 * @param title The descriptive title.
 * @param milestone The current milestone of the total.
 * @param total The total milestones.
 */
data class FontUiModel(
    val section: kotlin.String,
    val title: kotlin.String,
    val milestone: Int,
    val total: Int
) : UiModel(title)
