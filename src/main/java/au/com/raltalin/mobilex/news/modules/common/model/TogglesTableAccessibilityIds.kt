/*
 * Accessibility identifiers for toggle table cell views, visible only within the module because
 * the object is internal.
 */
package au.com.raltalin.mobilex.news.modules.common.model

internal object TogglesTableAccessibilityIds {
    val cell = "TogglesTable.Cell"
    val rippleView = "TogglesTable.RippleView"
    val backgroundColorView = "TogglesTable.BackgroundColorView"
    val titleLabel = "TogglesTable.TitleLabel"
    val descLabel = "TogglesTable.DescLabel"
    val labelsStackView = "TogglesTable.LabelsStackView"
    val toggleStack = "TogglesTable.ToggleStack"
    /**
     * The checkbox and the switch controls each get their own id.
     */
    val checkBox = "TogglesTable.CheckBox"
    val uiSwitch = "TogglesTable.UiSwitch"
}
