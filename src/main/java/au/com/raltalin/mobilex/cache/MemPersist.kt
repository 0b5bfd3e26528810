/*
 * Keeps each key's string in a map created on first use, so entries last only as long as this
 * instance and a write replaces any earlier value.
 */
package au.com.raltalin.mobilex.cache

/**
 * Persist that keeps entries in memory only.
 */
class MemPersist : Cache.Persist {

    private val entries  : MutableMap<String, String> by lazy {
        mutableMapOf()
    }

    override fun read(key: String): String? {
        return entries[key]
    }

    override fun write(key: String, value: String) {
        entries[key] = value
    }

    override fun remove(key: String) {
        entries.remove(key)
    }
}
