package au.com.raltalin.mobilex.news.modules.newsletter.model

import au.com.raltalin.mobilex.saw.UiModel

/**
 * Newsletter subscription type
 */
data class SubscriptionUiModel(
	private val service: String,
	val title: String,

	internal var status: Boolean
): UiModel(service) {

	/**
	 * Accessor for [status]
	 */
	val checked: Boolean get() = status

	/**
	 * Callbacks that can be implemented from the UI layer
	 */
	interface Callback {
		/**
		 * Called when a checkbox is toggled. Used to tell whether the subscription (which is represented by [uiModel])
		 * should be made active or not
		 */
		fun onSubscriptionToggle(uiModel: SubscriptionUiModel, status: Boolean)
	}
}
