/*
 * Builds a CastDelegate from a new CastClient and CastCallback's constructor.
 */
@file:JvmName("CastClientKt")

package au.com.raltalin.mobilex.player.cast

internal fun castDelegate(): CastDelegate {
    return CastDelegate(
        CastClient(),
        ::CastCallback
    )
}
