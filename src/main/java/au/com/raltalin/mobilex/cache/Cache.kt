/*
 * Stores typed values as strings through a pluggable Persist, using kotlinx.serialization to
 * convert in both directions. Each public constructor supplies one backend source; when no Persist
 * is given, a FilePersist is built from the folder or directory. The reified get and set overloads
 * derive the serializer from the type and forward to the explicit versions.
 */
package au.com.raltalin.mobilex.cache

import au.com.raltalin.mobilex.data.deserialize
import au.com.raltalin.mobilex.data.serialize
import au.com.raltalin.mobilex.foundation.utils.Directory
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.serializer

/**
 * Key/value cache of serialized values, backed by a [Persist] (files by default).
 */
class Cache private constructor(
    folder: String?,
    directory: Directory?,
    persist: Persist?,
) {
    @PublishedApi
    internal val actual : Persist = persist ?: FilePersist(folder, directory)

    constructor(folder: String) : this(folder = folder, directory = null, persist = null)

    constructor(directory: Directory?) : this(folder = null, directory = directory, persist = null)

    constructor(persist: Persist?) : this(folder = null, directory = null , persist = persist)

    fun<T> get(key: String, serializer: DeserializationStrategy<T>): T? {
        // Missing or blank stored text counts as absent, so deserialize only runs on non-blank
        // input.
        val raw = actual.read(key)?.takeIf { it.isNotBlank() } ?: return null
        return raw.deserialize(serializer)
    }

    inline fun<reified T> get(key: String): T? {
        return get(key, serializer<T>())
    }

    fun<T> set(key: String, target:T, serializer : SerializationStrategy<in T>) : Boolean {
        // A null target skips the write and set returns false; otherwise the write result is Unit,
        // so set returns true.
        val result = target?.let {
            actual.write(key, it.serialize(serializer))
        }
        result?.let{
            return true
        }
        return false
    }

    inline fun<reified T> set(key: String, target:T) : Boolean {
        return set(key, target, serializer<T>())
    }

    fun clear(key: String): Boolean {
        actual.remove(key)
        return true
    }

    interface Persist {

        fun read(key: String): String?

        fun write(key: String, value: String)

        fun remove(key: String)
    }
}
