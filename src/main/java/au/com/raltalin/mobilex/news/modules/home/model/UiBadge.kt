package au.com.raltalin.mobilex.news.modules.home.model

/**
 * Card badge kinds; getBadge produces only Live, Video and Audio.
 */
enum class UiBadge { Breaking, Live, Video, Audio }
