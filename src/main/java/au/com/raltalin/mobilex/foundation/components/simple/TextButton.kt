/*
 * Renders a configurable button from a ButtonUIModel. It first resolves colours, padding, corner
 * radius and a minimum height from resource ids through toColorRes and toDimenRes. buttonStyle
 * then picks an outlined, text-only or filled Material 3 button. All three share one content
 * lambda that places an optional icon before or after the label. A non-empty customTalkBack
 * replaces the button's accessibility content with that single description.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp

import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100PrimaryActionMedium
import au.com.raltalin.mobilex.mobilexcomponent.R

@Composable
fun TextButton(
    modifier: Modifier = Modifier,
    buttonUIModel: ButtonUIModel,
    onClick: () -> Unit
) {
    // Draws the icon only when the requested side matches the model's iconAlignment and iconRes is
    // non-null. Its contentDescription is null, so the label carries the meaning.
    val buttonIcon: @Composable (iconAlignment: Alignment.Horizontal, tintColor: Color, iconSize: Dp) -> Unit = { iconAlignment: Alignment.Horizontal, tintColor: Color, iconSize: Dp ->
        if (buttonUIModel.iconAlignment == iconAlignment){
            buttonUIModel.iconRes?.let {
                Icon(
                    painterResource(id = it),
                    tint = tintColor,
                    contentDescription = null,
                    modifier = Modifier.size(iconSize),
                )
            }
        }
    }
    // The tint falls back to LocalContentColor, which inside a Material button is the contentColor
    // from buttonColor. Only ButtonSize.Large gets the large icon dimension.
    val buttonContent: @Composable () -> Unit = {
        val tintColor = buttonUIModel.iconTint ?: LocalContentColor.current
        val iconSize = if (buttonUIModel.buttonSize == ButtonSize.Large) R.dimen.button_icon_size_large.toDimenRes else R.dimen.button_icon_size_medium.toDimenRes
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // The icon id must be at least 1 to show. With iconRes = 0 and Alignment.Start, only
            // the text renders and no spacer is added.
            val leadingIconVisible = buttonUIModel.iconAlignment == Alignment.Start && (buttonUIModel.iconRes?.let { it >= 1 } ?: false)
            if (leadingIconVisible) {
                buttonIcon(Alignment.Start, tintColor, iconSize)
                Spacer(Modifier.width(R.dimen.spacing_8.toDimenRes))
            }
            // Kotlin's uppercase() is locale-invariant, so the result does not follow the device
            // locale.
            val textToDisplay = if(buttonUIModel.uppercase) buttonUIModel.text.uppercase() else buttonUIModel.text
            // A null textStyle falls back to labelM100PrimaryActionMedium.
            Text(
                text = textToDisplay,
                textAlign = TextAlign.Center,
                style = buttonUIModel.textStyle ?: labelM100PrimaryActionMedium
            )
            // This mirrors the leading case, with the spacer placed before the icon. An
            // iconAlignment other than Start or End shows no icon at all.
            val trailingIconVisible = buttonUIModel.iconAlignment == Alignment.End && (buttonUIModel.iconRes?.let { it >= 1 } ?: false)
            if (trailingIconVisible) {
                Spacer(Modifier.width(R.dimen.spacing_8.toDimenRes))
                buttonIcon(Alignment.End, tintColor, iconSize)
            }
        }
    }
    // The caller's modifier is chained last, after the default minimum height and any semantics
    // override.
    val defaultSize = Modifier.defaultMinSize(minHeight = R.dimen.spacing_32.toDimenRes)
    val size = defaultSize.then(
        if (buttonUIModel.customTalkBack.isNullOrEmpty()) {
            Modifier
        } else {
            // The remember call is keyed on buttonUIModel, so the lambda is rebuilt only when the
            // model changes. The !! holds because this branch runs only for a non-empty
            // customTalkBack. clearAndSetSemantics drops the Text's own semantics.
            val semanticsBlock = remember<SemanticsPropertyReceiver.() -> Unit>(buttonUIModel) { {
                contentDescription = buttonUIModel.customTalkBack!!
            } }
            Modifier.clearAndSetSemantics(semanticsBlock)
        }
    ).then(modifier)

    // Only xLarge gets the xlarge radius; every other value gets large. Only the filled Button
    // uses it.
    val applyCornerRadius = when (buttonUIModel.buttonCornerRadius) {
        ButtonCornerRadius.xLarge -> R.dimen.corner_radius_button_xlarge.toDimenRes
        else -> R.dimen.corner_radius_button_large.toDimenRes
    }
    val hPadding = when(buttonUIModel.buttonSize){
        ButtonSize.Large, ButtonSize.Medium -> R.dimen.spacing_16.toDimenRes
        else -> R.dimen.spacing_12.toDimenRes
    }
    // Large gets 12 vertical padding without an icon and 8 with one. Large without an icon gives
    // 16 by 12, while Medium gives 16 by 8. This checks for null, unlike the id of at least 1 that
    // the visibility tests need.
    val vPadding = when (buttonUIModel.buttonSize) {
        ButtonSize.Large -> {
            if (buttonUIModel.iconRes == null) R.dimen.spacing_12.toDimenRes else R.dimen.spacing_8.toDimenRes
        }
        else -> R.dimen.spacing_8.toDimenRes
    }
    val buttonPaddingValues = PaddingValues(
        horizontal = hPadding,
        vertical = vPadding
    )
    // Theme, Light and Dark use filled colours. Any other display gets a transparent container
    // with primaryLabel content.
    val buttonColor = when(buttonUIModel.buttonDisplay){
        ButtonDisplay.Theme ->{
            ButtonDefaults.buttonColors(
                containerColor = R.color.primaryActionBackground.toColorRes,
                contentColor = R.color.primaryActionLabel.toColorRes
            )
        }
        ButtonDisplay.Light ->{
            ButtonDefaults.buttonColors(
                containerColor = R.color.tertiaryActionBackground.toColorRes,
                contentColor = R.color.primaryLabel.toColorRes
            )
        }
        ButtonDisplay.Dark -> {
            ButtonDefaults.buttonColors(
                containerColor = R.color.secondaryActionBackground.toColorRes,
                contentColor = R.color.secondaryActionLabel.toColorRes
            )
        }
        else -> {
            ButtonDefaults.textButtonColors(
                containerColor = Color.Transparent,
                contentColor = R.color.primaryLabel.toColorRes
            )
        }
    }
    when (buttonUIModel.buttonStyle) {
        ButtonStyle.Outline -> {
            // Outline always uses the large corner radius and a 1-unit divider border, whatever
            // buttonCornerRadius holds.
            OutlinedButton(
                onClick = onClick,
                modifier = size,
                shape = RoundedCornerShape(R.dimen.corner_radius_button_large.toDimenRes),
                colors = buttonColor,
                border = BorderStroke(
                    R.dimen.spacing_1.toDimenRes,
                    R.color.divider.toColorRes
                ),
                contentPadding = buttonPaddingValues
            ) {
                buttonContent()
            }
        }
        ButtonStyle.Transparent -> {
            // No shape or contentPadding is passed, so Material's defaults apply and hPadding and
            // vPadding go unused here.
            TextButton(
                onClick = onClick,
                modifier = size,
                colors = buttonColor
            ) {
                buttonContent()
            }
        }
        else -> {
            // overrideBackgroundTint is applied only in the filled branch. The copy replaces the
            // container colour and keeps the content colours.
            val bgColor = buttonUIModel.overrideBackgroundTint?.let {
                buttonColor.copy(containerColor = it.toColorRes)
            } ?: buttonColor
            Button(
                onClick = onClick,
                modifier = size,
                shape = RoundedCornerShape(applyCornerRadius),
                colors = bgColor,
                contentPadding = buttonPaddingValues
            ) {
                buttonContent()
            }
        }
    }
}
