/*
 * Lists the cidSubgroup values used to find current alerts by category.
 */
package au.com.raltalin.mobilex.news.modules.alerts.helpers

enum class CidSubGroup(val cidSubGroup: String = "") {
  BREAKING_NEWS("breaking"),
  RECOMMENDED("recommended"),
  SBS_NEWS_6_30("livestreambulletin"),
}
