package au.com.raltalin.mobilex.settings

/**
 * Default follows the system setting; Light and Dark force the mode.
 */
enum class UiTheme {
    Default,
    Light,
    Dark;

    /**
     * How a Settings theme string names it.
     */
    val label: String
        get() = name
}
