// Stand-in for Firebase Storage's StorageReference (com.google.firebase:firebase-storage is not
// served here): an object at a URL under the bucket's base URL, fetched with GET, stored with PUT and
// checked with HEAD on a background thread; the results come back as Play services Tasks.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

class StorageReference internal constructor(private val url: String) {

    fun child(path: String): StorageReference = StorageReference("$url/${path.trimStart('/')}")

    /** The object's bytes; fails when it is missing or larger than maxDownloadSizeBytes. */
    fun getBytes(maxDownloadSizeBytes: Long): Task<ByteArray> = run("GET") { connection ->
        val bytes = connection.inputStream.use { it.readBytes() }
        if (bytes.size > maxDownloadSizeBytes) throw IndexOutOfBoundsException("the object is larger than $maxDownloadSizeBytes bytes: $url")
        bytes
    }

    /**
     * Resolves to the metadata passed in; Firebase's putBytes gives an UploadTask whose snapshot
     * holds the metadata the server stored.
     */
    fun putBytes(bytes: ByteArray, metadata: StorageMetadata): Task<StorageMetadata> = run("PUT", { connection ->
        connection.doOutput = true
        metadata.contentType?.let { connection.setRequestProperty("Content-Type", it) }
        connection.outputStream.use { it.write(bytes) }
    }) { metadata }

    /** The object's URL, once the server says it exists. */
    val downloadUrl: Task<Uri>
        get() = run("HEAD") { Uri.parse(url) }

    private fun <T> run(
        method: String,
        send: (HttpURLConnection) -> Unit = {},
        read: (HttpURLConnection) -> T,
    ): Task<T> {
        val source = TaskCompletionSource<T>()
        executor.execute {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = method
                send(connection)
                val status = connection.responseCode
                if (status !in 200..299) throw IOException("$method $url answered $status")
                source.setResult(read(connection))
            } catch (e: Exception) {
                source.setException(e)
            } finally {
                connection.disconnect()
            }
        }
        return source.task
    }

    private companion object {
        val executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
    }
}
