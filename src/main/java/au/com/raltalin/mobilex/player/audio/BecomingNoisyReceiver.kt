/*
 * Pauses playback through the session's transport controls when Android reports that audio is
 * about to become noisy, such as headphones being unplugged. The owner calls register while
 * playing and unregister when done, and the registered flag makes repeated calls harmless.
 */
package au.com.raltalin.mobilex.player.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat

internal class BecomingNoisyReceiver(private val context: Context,
                                     sessionToken: MediaSessionCompat.Token)
    : BroadcastReceiver() {

    /**
     * Guards against registering twice and against unregistering a receiver that was never
     * registered, which the platform rejects with an exception.
     */
    private var registered = false
    private val noisyIntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    private val controller = MediaControllerCompat(context, sessionToken)

    fun register() {
        if (!registered) {
            context.registerReceiver(this, noisyIntentFilter)
            registered = true
        }
    }

    fun unregister() {
        if (registered) {
            context.unregisterReceiver(this)
            registered = false
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            controller.transportControls.pause()
        }
    }
}
