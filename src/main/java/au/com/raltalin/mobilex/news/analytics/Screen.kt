/*
 * Lists the screen categories passed to trackScreen; the reported value comes from the constant's
 * name, so renaming a constant changes what is reported.
 */
package au.com.raltalin.mobilex.news.analytics

/**
 * The screens reported to analytics; the name is the screen's category.
 */
enum class Screen {
    Alerts, Explore, Home, Newsletter, Schedule, Settings, Store, Tag, Theme, Topic, Tutorial, Video, Watch, Weblink, Webview, Widget
}
