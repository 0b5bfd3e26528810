/*
 * Holds one observable value and replays the latest value to new observers. The observer list is
 * guarded by its own lock. The setter copies the list before calling out, so an observer may add
 * observers or set the value again without changing the list being walked.
 */
package au.com.raltalin.mobilex.saw.pulse

/**
 * A value that observers follow: each value set (null too) goes to every observer, on the thread
 * that sets it, and an observer added after a value was set gets the latest one at once. After
 * release it holds nothing and hands nothing on.
 */
class Dispatch<T> {

    private val observers = mutableListOf<(T) -> Unit>()

    private var isSet = false

    private var released = false

    var value: T? = null
        set(value) {
            // Once released, later sets are ignored.
            if (released) return
            field = value
            isSet = true
            @Suppress("UNCHECKED_CAST")
            synchronized(observers) { observers.toList() }.forEach { it(value as T) }
        }

    /**
     * The owner is who observes; it is named for the reader and kept by the observer's closure.
     */
    fun observe(@Suppress("UNUSED_PARAMETER") owner: Any, observer: (T) -> Unit) {
        if (released) return
        // The observer is added before the replay, so a value set from within it reaches it too.
        synchronized(observers) { observers.add(observer) }
        @Suppress("UNCHECKED_CAST")
        if (isSet) observer(value as T)
    }

    /**
     * Observers are dropped and later observe calls are ignored; nothing undoes a release.
     */
    fun release() {
        released = true
        synchronized(observers) { observers.clear() }
    }
}
