/*
 * Exposes an ActivityResultLauncher whose launch input is a String.
 */
package au.com.raltalin.mobilex.settings

import androidx.activity.result.ActivityResultLauncher

interface PermissionResultHandler {
    val launcher: ActivityResultLauncher<String>
}
