/*
 * Enumerates the kinds of action a tutorial button can trigger.
 */
package au.com.raltalin.mobilex.news.modules.tutorial.model

enum class ButtonAction {
    Next, Quit, Navi
}
