/*
 * Wraps BasicTextField with a decoration box that lays out the leading content, the editable text
 * and the trailing content in one padded row, with a cursor in the theme colour. The value is not
 * held here: each edit goes to onTextChange, and the field shows whatever text the caller passes
 * back.
 */
package au.com.raltalin.mobilex.foundation.components.simple

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle

import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * A text field drawn as one row: leading content, the text (or the placeholder while the text is
 * empty), then trailing content. The text is held by the caller; a field that is not editable
 * takes no input or focus.
 */
@Composable
fun InputTextField(
    text: String,
    onTextChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isEditable: Boolean = true,
    isSingleLine: Boolean = false,
    leadingComposable: (@Composable () -> Unit)? = null,
    trailingComposable: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    textStyle: TextStyle = TextStyle.Default,
) {
    BasicTextField(
        value = text,
        onValueChange = onTextChange,
        modifier = modifier,
        enabled = isEditable,
        singleLine = isSingleLine,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        cursorBrush = SolidColor(R.color.themeColour.toColorRes),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier.padding(horizontal = R.dimen.spacing_8.toDimenRes, vertical = R.dimen.spacing_8.toDimenRes),
                horizontalArrangement = Arrangement.spacedBy(R.dimen.spacing_8.toDimenRes),
                verticalAlignment = Alignment.CenterVertically
            ) {
                leadingComposable?.invoke()
                // The weight gives the text all the width left between the leading and trailing
                // content, however wide those are.
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                    // The placeholder sits beneath the inner text field in the same box, so the
                    // cursor draws over it and it vanishes with the first character.
                    if (text.isEmpty()) placeholder?.invoke()
                    // BasicTextField expects innerTextField to be called exactly once in the
                    // decoration box, so the call stays even while a placeholder is shown.
                    innerTextField()
                }
                trailingComposable?.invoke()
            }
        }
    )
}
