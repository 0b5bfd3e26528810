/*
 * Holds the accessibility identifier strings for the widget screen's content, table, search box
 * and description views.
 */
package au.com.raltalin.mobilex.news.modules.widget.model

@Suppress("SpellCheckingInspection")
object WidgetScreenAccessibilityIds {

    val contentView = "WidgetScreen.ContentView"
    val tableView = "NewsletterScreen.TableView"
    val searchBox = "NewsletterScreen.SearchBox"
    val descLabel = "NewsletterScreen.DescLabel"
}
