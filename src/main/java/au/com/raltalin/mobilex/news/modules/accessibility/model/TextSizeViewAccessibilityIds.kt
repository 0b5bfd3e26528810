/*
 * Holds fixed string identifiers for the text-size screen's views, grouped into the size controls
 * and the text preview. Each value is a plain string constant that can be used to locate a view by
 * a stable name.
 */
package au.com.raltalin.mobilex.news.modules.accessibility.model

object TextSizeViewAccessibilityIds {
    val contentView = "TextSizeView.ContentView"

    val textSizeStackView = "TextSizeView.StackView"
    val textSizeSectionLabel = "TextSizeView.SectionLabel"
    val backgroundView = "TextSizeView.BackgroundView"
    val controlsStackView = "TextSizeView.ControlsStackView"
    val decreaseButton = "TextSizeView.DecreaseButton"
    val increaseButton = "TextSizeView.IncreaseButton"
    val decreaseIcon = "TextSizeView.DecreaseIcon"
    val increaseIcon = "TextSizeView.IncreaseIcon"
    val slider = "TextSizeView.Slider"
    val sliderLabel = "TextSizeView.SliderLabel"

    /**
     * The preview identifiers use a "PreviewView." prefix rather than "TextSizeView.", so they
     * stay distinct from the control identifiers above.
     */
    val previewStackView = "PreviewView.StackView"
    val previewSectionLabel = "PreviewView.SectionLabel"
    val topicLabel = "PreviewView.TopicLabel"
    val titleLabel = "PreviewView.TitleLabel"
    val bodyLabel = "PreviewView.BodyLabel"
}
