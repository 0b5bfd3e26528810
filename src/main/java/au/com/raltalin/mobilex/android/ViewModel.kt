/*
 * Ties a Wrapper's lifetime to an AndroidX ViewModel, releasing it when the ViewModel is cleared.
 */
package au.com.raltalin.mobilex.android

import androidx.lifecycle.ViewModel as LifecycleViewModel
import au.com.raltalin.mobilex.saw.Wrapper

class ViewModel<out WRAPPER: Wrapper> (val wrapper: WRAPPER): LifecycleViewModel() {

    override fun onCleared() {
        super.onCleared()
        wrapper.release()
    }
}
