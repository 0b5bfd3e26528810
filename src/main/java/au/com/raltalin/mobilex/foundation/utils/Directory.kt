/*
 * Stores strings as one file per key inside a folder under the app's files directory, created on
 * demand. The key is used directly as the file name.
 */
package au.com.raltalin.mobilex.foundation.utils

import java.io.File

/**
 * A named folder in the app's files, one text file a key.
 */
class Directory private constructor(private val folder: File) {

    companion object {
        /**
         * Null when there is no context yet or the folder can't be made.
         */
        fun create(name: String): Directory? {
            val folder = File(androidContext?.filesDir ?: return null, name)
            return if (folder.isDirectory || folder.mkdirs()) Directory(folder) else null
        }
    }

    private fun file(key: String) = File(folder, key)

    /**
     * A missing key, or a folder in its place, gives null.
     */
    fun readString(key: String): String? = file(key).takeIf { it.isFile }?.readText()

    fun writeString(key: String, value: String) = file(key).writeText(value)

    fun removeFile(key: String) {
        file(key).delete()
    }
}
