/*
 * Callback contract for reading and writing text at a storage path and getting its download URL.
 */
package au.com.raltalin.mobilex.storage

interface AsyncStorage {
    fun getString(bufferSize: Long = BUFFER_SIZE, path: String, completion: (String?) -> Unit)
    fun putString(content: String, path: String, type: String? = "application/json", completion: (String?) -> Unit)
    fun getDownloadUrl(path: String, completion: (String?) -> Unit)
}

/**
 * Default getString read limit: 500 * 1024 = 512,000 bytes.
 */
private const val BUFFER_SIZE = 500 * 1024L
