/*
 * Registers SubscriptionHolder for the viewholder_subscription layout and hands it the given
 * callback, through which each row reports checkbox or row-tap toggles.
 */
package au.com.raltalin.mobilex.news.modules.newsletter

import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.newsletter.model.SubscriptionUiModel

class SubscriptionsAdapter(callback: SubscriptionUiModel.Callback?): RecyclerUtils.Adapter<SubscriptionUiModel>() {

    init {
        addHolderType(R.layout.viewholder_subscription, SubscriptionHolder::class.java)
            .parameter(SubscriptionUiModel.Callback::class.java, callback)
    }

}
