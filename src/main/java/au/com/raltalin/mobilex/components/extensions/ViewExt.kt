/*
 * Replaces the view's accessibility delegate with one that keeps the standard node info from super
 * and only swaps the content description, so roles and actions stay as they were.
 */
package au.com.raltalin.mobilex.components.extensions

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Makes TalkBack speak [override] for this view instead of its own content description.
 */
fun View.setCustomTalkbackDelegate(override: String) {
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.contentDescription = override
        }
    }
}
