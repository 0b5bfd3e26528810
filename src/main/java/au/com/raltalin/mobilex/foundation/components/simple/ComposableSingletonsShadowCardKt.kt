/*
 * Holds one ColumnScope composable lambda that draws nothing, kept in an object so every use
 * shares the same instance.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Cached composable lambda used by ShadowCard.
 */
@Suppress("ktlint:standard:property-naming", "UNCHECKED_CAST")
object `ComposableSingletons$ShadowCardKt` {
    /**
     * The cast is unchecked, and the suppressed warning on the object covers it.
     */
    internal val `lambda-1`: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(122327347, false) { _: ColumnScope, composer: Composer, changed: Int ->
            // Skip recomposition when nothing has changed
            if (changed and 0x11 == 0x10 && composer.skipping) {
                // Either branch emits no content; the check only lets Compose skip the empty
                // group.
                composer.skipToGroupEnd()
            }
        } as Function3<ColumnScope, Composer, Int, Unit>
}
