/*
 * Composable extension getters turn an Int resource id into a dimension, color or string, or an
 * Int into sp; a plain conversion maps Dp to sp.
 */
package au.com.raltalin.mobilex.foundation.components.foundation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

val Int.toDimenRes: Dp
    @Composable
    get() = dimensionResource(this)

val Int.toColorRes: Color
    @Composable
    get() = colorResource(this)

val Int.toStringRes: String
    @Composable
    get() = stringResource(this)

val Int.toSp: TextUnit
    @Composable
    get() {
        // The Int is read as pixels and divided by density times font scale: 48 px at density 2
        // and font scale 1 gives 24.sp.
        val density = LocalDensity.current
        return with(density) { toSp() }
    }

/**
 * The same number in sp, so a dimension read as Dp can size text.
 */
val Dp.sp: TextUnit
    get() = value.sp
