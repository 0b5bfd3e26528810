/*
 * Implements Cache.Persist over a Directory, one file per key. A given directory takes precedence
 * over folder; with neither, or a blank folder, writes and removals do nothing and read returns
 * null.
 */
package au.com.raltalin.mobilex.cache

import au.com.raltalin.mobilex.foundation.utils.Directory

class FilePersist(
    folder: String?,
    directory: Directory?,
) : Cache.Persist {

    private val directory : Directory? = directory ?: folder?.takeIf { it.isNotBlank() }?.let {
        Directory.create(it)
    }

    override fun read(key: String): String? {
        return directory?.readString(key)
    }

    override fun write(key: String, value: String) {
        directory?.writeString(key, value)
    }

    override fun remove(key: String) {
        directory?.removeFile(key)
    }
}
