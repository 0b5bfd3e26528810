/*
 * Holds fixed string IDs, each prefixed with "NewsletterScreen.", used to tag newsletter screen
 * views for accessibility.
 */
package au.com.raltalin.mobilex.news.modules.newsletter.model

/**
 * A namespaced list of IDs for accessibility views to be used
 */
object NewsletterScreenAccessibilityIds {
	/**
	 * Each ID is a plain val rather than const, so it is read through a getter on the object.
	 */
	val contentView = "NewsletterScreen.ContentView"
	val tableView = "NewsletterScreen.TableView"
	val closeView = "NewsletterScreen.CloseView"
	val subtitleLabel = "NewsletterScreen.SubtitleLabel"
	val messageLabel = "NewsletterScreen.MessageLabel"
	val emailEditor = "NewsletterScreen.EmailEditor"
	val tipsLabel = "NewsletterScreen.TipsLabel"
	val termsLabel = "NewsletterScreen.TermsLabel"
	val submitButton = "NewsletterScreen.SubmitButton"
}
