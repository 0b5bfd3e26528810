/*
 * Names the app's screens; ordinals key navigation targets, so reordering entries changes those
 * keys.
 */
package au.com.raltalin.mobilex.news.modules.common

enum class Component {
    Accessibility,
    Main,
    Home,
    Explore,
    Watch,
    Articles,
    Player,
    Splash,
    Newsletters,
    Topic,
    Tutorial,
    Alerts,
    Settings,
    Widget,
    Web,
    Browser
}
