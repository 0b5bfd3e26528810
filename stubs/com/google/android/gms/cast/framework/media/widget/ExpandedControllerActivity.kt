// Stand-in for the Google Cast framework's ExpandedControllerActivity (Play services Cast is not had
// here): the base class the app looks for among its activities; it shows nothing of its own.
package com.google.android.gms.cast.framework.media.widget

import androidx.appcompat.app.AppCompatActivity

/**
 * Cast's class lays out its own playback controls.
 */
open class ExpandedControllerActivity : AppCompatActivity()
