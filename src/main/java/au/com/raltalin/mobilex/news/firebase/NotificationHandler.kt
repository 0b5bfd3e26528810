package au.com.raltalin.mobilex.news.firebase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import au.com.raltalin.mobilex.android.getParams
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.deeplink.Deeplink
import au.com.raltalin.mobilex.news.deeplink.DeeplinkSource

/**
 * NotificationHandler is a subclass of [BroadcastReceiver] used to handle the events associated
 * with the push notification. [onReceive] the intent which contains the params to interpret to
 * deeplinks.
 */
class NotificationHandler : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // The action is compared ignoring case, and anything other than the click action is
        // ignored. A null intent yields null params, so nothing is interpreted.
        if (intent?.action.equals(context?.getString(R.string.action_notification_click), true)) {
            val params = intent?.getParams()
            if (params != null) {
                // Only push notification params reach the deeplink here, tagged with the Push
                // source.
                Deeplink().interpret(DeeplinkSource.Push, params)
            }
        }
    }

}
