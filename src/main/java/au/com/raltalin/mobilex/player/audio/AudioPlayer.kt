/*
 * Fans out playback events from one AudioClient to any number of registered observers, and passes
 * play, pause, seek, speed and disconnect commands to that client unchanged. The client's observer
 * is an adapter that calls the private on* methods, and each of these iterates a snapshot of the
 * observer list. stop is the only command that also emits an event, a manual finish.
 */
package au.com.raltalin.mobilex.player.audio

import au.com.raltalin.mobilex.foundation.utils.WeakRetain
import au.com.raltalin.mobilex.player.MediaData

class AudioPlayer(private val mediaSource: MediaSource?, playbackSpeed: PlaybackSpeed = PlaybackSpeed.SPEED_1_0) {

    /**
     * Every method has an empty default body, so observers override only the events they need;
     * position and duration default to -1 when not supplied.
     */
    interface Observer {
        fun onAudioUpdate(mediaData: MediaData, playing: Boolean, position: Long = -1L, duration: Long = -1L) {}
        fun onAudioFinish(manually: Boolean) {}
        fun onAudioInterruptionBegan() {}
        fun onAudioInterruptionEnded() {}
        fun onAudioError(message: String?, errCode: Int = 0) {}
    }

    /**
     * Entries are WeakRetain wrappers; lookups compare the unwrapped value, and wrappers whose
     * get() returns null are skipped when notifying.
     */
    private val observers by lazy {
        mutableListOf<WeakRetain<Observer>>()
    }

    fun addObserver(observer: Observer?) {
        observer ?: return
        // Adding an observer that is already registered does nothing.
        if (observers.none { it.get() == observer })
            observers.add(WeakRetain(observer))
    }

    fun removeObserver(observer: Observer?) {
        observer ?: return
        observers.removeAll { it.get() == observer }
    }

    private fun onUpdate(mediaData: MediaData, playing: Boolean, position: Long = -1L, duration: Long = -1L) {
        // toList iterates a copy, so a callback may add or remove observers without disturbing
        // this loop.
        observers.toList().forEach {
            it.get()?.onAudioUpdate(mediaData, playing, position, duration)
        }
    }

    private fun onFinish(manually: Boolean) {
        observers.toList().forEach {
            it.get()?.onAudioFinish(manually)
        }
    }

    private fun onAudioInterruptionBegan() {
        observers.toList().forEach {
            it.get()?.onAudioInterruptionBegan()
        }
    }

    private fun onAudioInterruptionEnded() {
        observers.toList().forEach {
            it.get()?.onAudioInterruptionEnded()
        }
    }

    private fun onError(message: String?, errCode: Int = 0) {
        observers.toList().forEach {
            it.get()?.onAudioError(message, errCode)
        }
    }

    /**
     * The client's observer relays every client event into the fan-out methods above.
     */
    private val client: AudioClient = AudioClient(mediaSource, playbackSpeed).apply {
        observer = object : Observer {
            override fun onAudioUpdate(mediaData: MediaData, playing: Boolean, position: Long, duration: Long) {
                super.onAudioUpdate(mediaData, playing, position, duration)
                onUpdate(mediaData, playing, position, duration)
            }

            override fun onAudioFinish(manually: Boolean) {
                super.onAudioFinish(manually)
                onFinish(manually)
            }

            override fun onAudioInterruptionBegan() {
                super.onAudioInterruptionBegan()
                this@AudioPlayer.onAudioInterruptionBegan()
            }

            override fun onAudioInterruptionEnded() {
                super.onAudioInterruptionEnded()
                this@AudioPlayer.onAudioInterruptionEnded()
            }

            override fun onAudioError(message: String?, errCode: Int) {
                super.onAudioError(message, errCode)
                onError(message, errCode)
            }
        }
    }

    /**
     * Comes from mediaSource.active, not from the item last passed to play.
     */
    val media: MediaData?
        get() = mediaSource?.active

    val playing: Boolean
        get() = this.client.playing

    val playhead: Long
        get() = this.client.playhead

    val playbackRate: Float
        get() = this.client.playbackRate

    val buffering: Boolean
        get() = this.client.buffering

    fun play(mediaData: MediaData?) {
        this.client.play(mediaData)
    }

    fun stop() {
        this.client.stop()
        // Reports manually = true, whereas a track reaching its end reports false through the
        // client.
        onFinish(true)
    }

    fun pause() {
        this.client.pause()
    }

    fun resume() {
        this.client.resume()
    }

    fun seek(toMillis: Long) {
        this.client.seek(toMillis)
    }

    fun disconnect() {
        this.client.disconnect()
    }

    fun setPlaybackSpeed(playbackSpeed: PlaybackSpeed) {
        this.client.setPlaybackSpeed(playbackSpeed)
    }
}
