package au.com.raltalin.mobilex.foundation.device

/**
 * Lists only the two platforms this code distinguishes.
 */
enum class OsType {
    /** The operating system is running on android. */
    Android,
    /** The operating system is running on iOS. */
    iOS;
}
