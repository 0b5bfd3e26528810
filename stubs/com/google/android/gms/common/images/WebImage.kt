// Stand-in for Play services' WebImage (com.google.android.gms.common.images, play-services-base is not
// on the class path): an image address for the Cast stand-in's media metadata.
package com.google.android.gms.common.images

import android.net.Uri

/**
 * Only the URL; Play services' WebImage also has a width and height.
 */
class WebImage(val url: Uri)
