/*
 * Bridge lookup keys; Bridge.get sends each constant's ordinal, so reordering changes the ordinal
 * sent.
 */
package au.com.raltalin.mobilex.news.dependencies

enum class NewsContract {
    AdobeEcidProvider, AdobeEdgeTracker, AdobeExperienceInitialiser, AppMessages, AppReferrer, AppTracking, AsyncStorage, AdsDelegate, Chartbeat, CloudMessages, CastDelegate, NewRelicTracker, FacebookTracker, FirebaseTracker, HtmlNode, RemoteData
}
