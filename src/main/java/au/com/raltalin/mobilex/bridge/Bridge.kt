/*
 * Produces values by integer contract; get casts the result to the requested type, giving null on
 * a mismatch.
 */
package au.com.raltalin.mobilex.bridge

fun interface Bridge {
    fun produce(contract: Int): Any?
}

inline fun<reified T> Bridge.get(contract: Int): T?
{
    return produce(contract) as? T
}
