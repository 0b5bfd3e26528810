package au.com.raltalin.mobilex.foundation.device

/**
 * Unknown covers the case where no orientation has been determined yet.
 */
enum class Orientation {

    /** The screen orientation is unknown */
    Unknown,

    /** The screen is oriented in portrait mode */
    Portrait,

    /** The screen is oriented in landscape mode */
    Landscape;
}
