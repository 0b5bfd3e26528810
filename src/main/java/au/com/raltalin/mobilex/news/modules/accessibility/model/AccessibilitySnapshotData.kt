/*
 * Supplies fixed sample content for the accessibility screen as AccessibilityMockData. Each read
 * of data builds a new wrapper object around the same list and models.
 */
package au.com.raltalin.mobilex.news.modules.accessibility.model

import au.com.raltalin.mobilex.news.modules.common.model.SnapshotData
import au.com.raltalin.mobilex.news.modules.common.model.ToggleUiModel

internal class AccessibilitySnapshotData : SnapshotData<AccessibilityMockData>() {
    /**
     * The sample shows the system theme on with Light marked, and Light and Dark disabled at 0.4.
     * This is the state sync produces when following the system with dark mode off.
     */
    private val themes = listOf(
        ToggleUiModel(
            "system_theme",
            "Use system theme",
            "Your viewing preference will be set based on your phone's settings",
            false,
            _status = true,
            _enabled = true,
            _opacity = 1.0
        ),
        ToggleUiModel("light_theme", "Light Mode", null, true, _status = true, _enabled = false, _opacity = 0.4),
        ToggleUiModel("dark_theme", "Dark Mode", null, true, _status = false, _enabled = false, _opacity = 0.4)
    )
    /**
     * Milestone 3 of 7 is an ordinal, so the sample text size sits at the fourth step. The preview
     * scale is 1.
     */
    private val fontUiModel = FontUiModel("Accessibility", "Article text size", milestone = 3, total = 7)
    private val previewUiModel = PreviewUiModel(
        "Preview", "Hello World", "EDS Mobile Team is awesome", "Come on! Join us right now!", 1f
    )

    override val data get() =
        AccessibilityMockData(themes, "Set your display preferences", fontUiModel, previewUiModel)
}
