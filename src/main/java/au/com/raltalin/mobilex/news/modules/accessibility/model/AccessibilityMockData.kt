/*
 * Bundles what the accessibility screen shows: theme options, a description line, and the font and
 * preview models.
 */
package au.com.raltalin.mobilex.news.modules.accessibility.model

import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel

internal data class AccessibilityMockData(
    val themes: List<ToggleUiModel>,
    val desc: String,
    val fontUiModel: FontUiModel,
    val previewUiModel: PreviewUiModel
)
