// Stand-in for Firebase Storage's FirebaseStorage (com.google.firebase:firebase-storage is not served
// here). The bucket is a base URL ("http://localhost:8480/storage"): objects are read and written
// over HTTP under it, so a local server stands for the bucket.
package com.google.firebase.storage

class FirebaseStorage private constructor(private val url: String) {

    /** The root of the bucket. */
    val reference: StorageReference
        get() = StorageReference(url.trimEnd('/'))

    companion object {
        @JvmStatic
        fun getInstance(url: String): FirebaseStorage = FirebaseStorage(url)
    }
}
