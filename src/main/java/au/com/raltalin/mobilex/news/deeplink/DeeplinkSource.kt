package au.com.raltalin.mobilex.news.deeplink

/**
 * Each source is told apart by its URI scheme, so two entries must never share a scheme value.
 */
enum class DeeplinkSource(val scheme: String) {
    NewsApp("newsapp"),         // Our deep link scheme for all other actions
    Alert("alert"),
    AppLink("sbsnews"),
    External("https"),          // A flag to deal with external links
    Shortcut("shortcut"),       // shortcuts are intents with this scheme
    Push("push"),               // All push deeplinks should use this scheme
    Widget("widget")            // All widget deeplinks should use this scheme
}
