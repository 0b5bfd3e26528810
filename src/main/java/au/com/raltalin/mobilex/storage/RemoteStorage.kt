/*
 * Implements AsyncStorage on Firebase Cloud Storage for the bucket given by hostUrl, reporting
 * each Task outcome through the completion callback. Reads decode bytes as UTF-8, and writes
 * encode as UTF-8 with an optional content type. Failures are logged and reported as null for
 * reads and URLs, but as the error message for writes.
 */
package au.com.raltalin.mobilex.storage

import au.com.raltalin.mobilex.logger.Logger

import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.StorageReference

import kotlin.text.Charsets

class RemoteStorage(private val hostUrl: String) : AsyncStorage {
    /**
     * Created on first use, so constructing RemoteStorage does not touch Firebase.
     */
    private val firebaseStorage: FirebaseStorage by lazy { FirebaseStorage.getInstance(hostUrl) }

    private val reference: StorageReference?
        get() = firebaseStorage.reference

    override fun getString(bufferSize: Long, path: String, completion: (String?) -> Unit) {
        // getBytes fails the task when the object exceeds bufferSize, and that failure reaches the
        // failure listener as null.
        reference?.child(path)?.getBytes(bufferSize)
            ?.addOnSuccessListener {
                completion(String(it, Charsets.UTF_8))
            }
            ?.addOnFailureListener {
                Logger.e(it)
                completion(null)
            }
            ?.addOnCanceledListener {
                completion(null)
            }
    }

    override fun putString(content: String, path: String, type: String?, completion: (String?) -> Unit) {
        val metadata = StorageMetadata.Builder().run {
            // A null or blank type leaves the content type unset.
            if (!type.isNullOrBlank()) {
                setContentType(type)
            }
            build()
        }
        reference?.child(path)?.putBytes(content.toByteArray(Charsets.UTF_8), metadata)
            ?.addOnFailureListener {
                Logger.e(it)
                // Here a message means failure and null means success, the reverse of the read
                // methods.
                completion(it.localizedMessage)
            }
            ?.addOnSuccessListener {
                completion(null)
            }
    }

    override fun getDownloadUrl(path: String, completion: (String?) -> Unit) {
        when {
            // A blank path or the literal text "null" yields null without any request.
            path.isBlank() || path == "null" -> completion(null)
            else -> reference?.child(path)?.downloadUrl
                ?.addOnSuccessListener {
                    completion(it.toString())
                }
                ?.addOnFailureListener {
                    Logger.e("Object not found at path: $path")
                    completion(null)
                }
                ?.addOnCanceledListener {
                    completion(null)
                } ?: completion(null)
        }
    }
}
