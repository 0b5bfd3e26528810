/*
 * Declares the one call that sets the text read for the whole view; the description it takes may
 * be null.
 */
package au.com.raltalin.mobilex.news.components

/**
 * A news custom view that TalkBack (or VoiceOver) reads as one element.
 */
interface Component {
    fun enableTalkbackOrVoiceOver(contentDescription: String?)
}
