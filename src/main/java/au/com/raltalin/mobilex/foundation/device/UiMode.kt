package au.com.raltalin.mobilex.foundation.device

/**
 * Auto asks for detection; the other values pin a fixed layout class.
 */
enum class UiMode {

    /** Automatically try to detect the device ui mode */
    Auto,

    /** The default ui mode, for small-screen touch-based devices */
    Phone,

    /** For medium-screen touch-based devices, like tablets */
    Pad,

    /** For large-screen television, usually for large-screen TV, etc. */
    TV,

    /** For (usually small, raising to medium, large, etc.) wearable devices that may not be touch-based */
    Watch,

    /** Other or automotive, etc. */
    Other;
}
