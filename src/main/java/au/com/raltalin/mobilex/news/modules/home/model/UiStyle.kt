package au.com.raltalin.mobilex.news.modules.home.model

/**
 * Card layout styles; toUiModels gives Hero to the first story and Story to the rest.
 */
enum class UiStyle { Plain, Hero, Story }
