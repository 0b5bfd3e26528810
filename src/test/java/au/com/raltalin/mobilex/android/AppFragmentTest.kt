/*
 * Checks that an AppFragment drives its actor through the fragment lifecycle. The fragment's
 * arguments arrive in onLoad as a map, activate follows, and tearing the host down gives
 * deactivate and then release. RecordingActor logs each callback as a string, so a single list
 * assertion checks both the content and the order.
 */
package au.com.raltalin.mobilex.android

import androidx.fragment.app.FragmentActivity
import au.com.raltalin.mobilex.saw.Actor
import au.com.raltalin.mobilex.saw.Scene
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class AppFragmentTest {

    class RecordingActor : Actor<Scene>(null, null) {
        val events = mutableListOf<String>()

        override fun onLoad(params: Map<String, Any>) {
            events.add("load $params")
        }

        override fun onActivate() {
            events.add("activate")
        }

        override fun onDeactivate() {
            events.add("deactivate")
        }

        override fun onRelease() {
            // super.onRelease runs first, so the release entry is recorded only after the base
            // class has done its part.
            super.onRelease()
            events.add("release")
        }
    }

    class RecordingFragment : AppFragment<RecordingActor>(), Scene {
        public override val actor = RecordingActor()
    }

    @Test
    fun actorPerformsWithTheArgumentsAndFollowsTheFragment() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = RecordingFragment().apply { arguments = hashMapOf<String, Any>("id" to "7").getBundle() }
        host.get().supportFragmentManager.beginTransaction().add(fragment, "scene").commitNow()
        host.pause().stop().destroy()

        // The map becomes a Bundle through getBundle and comes back to onLoad as {id=7}, so the
        // round trip keeps both the key and the string value.
        assertEquals(listOf("load {id=7}", "activate", "deactivate", "release"), fragment.actor.events)
    }
}
