/*
 * Starts Firebase with options parsed from a JSON asset when a path is given, otherwise from the
 * app's bundled resources.
 */
package au.com.raltalin.mobilex.android.firebase

import android.content.Context
import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.foundation.res.Resource
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

object Firebase {

    fun initialise(context: Context, assetPath: String? = null) {

        // Prefer options from the given JSON asset, falling back to the bundled resources
        val options = if (assetPath == null || assetPath.isBlank()) {
            FirebaseOptions.fromResource(context)
        } else {
            // If any step yields null, such as no asset or no decoded options, the resource
            // options are used instead.
            Resource.getAsset(assetPath,"json")?.
                    deserialize(GoogleService.serializer())?.getFirebaseOptions() ?:
                    FirebaseOptions.fromResource(context)
        }

        when (options) {
            // Options are null only when fromResource finds none, so the context-only overload is
            // used.
            null -> FirebaseApp.initializeApp(context)
            else -> FirebaseApp.initializeApp(context, options) ?: FirebaseApp.initializeApp(context)
        }
    }
}
