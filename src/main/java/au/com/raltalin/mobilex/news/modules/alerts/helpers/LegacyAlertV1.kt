/*
 * Pairs each legacy alert tag with a replacement tag and builds a per-tag user key from the app's
 * bundle id.
 */
package au.com.raltalin.mobilex.news.modules.alerts.helpers

import au.com.raltalin.mobilex.foundation.utils.Manifest

enum class LegacyAlertV1(val tag: String = "", val newTag: String = "") {
  BREAKING_NEWS("news-breakingnews", "news-breaking"),
  UPDATES("news-sbsupdate", "news-update"),
  SBS_NEWS_6_30("news-sbsworldnews630starts", "news-sbsworldnews630");
  
  val userKey: String
    get() = Manifest.bundleId + ".alerts." + tag
}
