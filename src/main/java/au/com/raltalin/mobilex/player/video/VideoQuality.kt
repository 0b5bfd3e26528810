/*
 * Quality choice for playback: LOW forces the lowest bitrate; AUTO applies no limit.
 */
package au.com.raltalin.mobilex.player.video

enum class VideoQuality { AUTO, LOW }
