/*
 * Lists the seven kinds a VisualAsset can take; a VisualAsset defaults to RoundedImage.
 */
package au.com.raltalin.mobilex.foundation.components.complex

enum class VisualAssetType {
    MediaControlButton,
    Icon,
    RoundedImage,
    TextButton,
    CircularProgressIndicator,
    Switch,
    CountdownTimer
}
