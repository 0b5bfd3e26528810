/*
 * Pairs empty and populated bubble and section lists so both home states can be rendered.
 */
package au.com.raltalin.mobilex.news.modules.home.model

import au.com.raltalin.mobilex.news.modules.common.model.SectionUiModel

data class HomeMockData(
    val emptyBubbles: List<BubbleUiModel>,
    val emptySections: List<SectionUiModel>,
    val populatedBubbles: List<BubbleUiModel>,
    val populatedSections: List<SectionUiModel>,
)
