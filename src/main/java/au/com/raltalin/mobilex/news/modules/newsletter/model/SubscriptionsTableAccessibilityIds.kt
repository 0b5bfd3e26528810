package au.com.raltalin.mobilex.news.modules.newsletter.model

/**
 * A namespaced list of IDs for accessibility views to be used
 */
object SubscriptionsTableAccessibilityIds {
	/**
	 * IDs repeat for every row, so tests must pick a cell by position or by its label text.
	 */
	val cell = "SubscriptionsTable.Cell"
	val rippleView = "SubscriptionsTable.RippleView"
	val checkBox = "SubscriptionsTable.CheckBox"
	val label = "SubscriptionsTable.Label"
}
