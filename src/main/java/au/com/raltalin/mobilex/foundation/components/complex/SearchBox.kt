/*
 * Draws a rounded search field that, while focused, shrinks from the right to make room for a
 * cancel label beside it. Text, focus, the measured cancel width and an editable flag live in
 * remembered state, and focus changes drive two 300 ms animations: the card's end padding and the
 * label's horizontal offset. The keyboard search action, the cancel tap and any new initialText
 * all go through dropFocusAndKeyboard, which clears focus and hides the keyboard before the
 * caller's callback runs.
 */
package au.com.raltalin.mobilex.foundation.components.complex

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.input.ImeAction
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300PrimaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM400PrimaryRegular
import au.com.raltalin.mobilex.foundation.components.simple.InputTextField
import au.com.raltalin.mobilex.mobilexcomponent.R

/**
 * onSearch receives the current text and onCancel is only ever called with true here. onClear and
 * onMicTap are only passed on to the trailing composable.
 */
@Composable
fun SearchBox(
    modifier: Modifier = Modifier,
    hint: String? = null,
    initialText: String = "",
    cancelButtonLabel: String,
    isSpeechToTextEnabled: Boolean = false,
    onClear: ((Boolean) -> Unit) = {},
    onCancel: ((Boolean) -> Unit) = {},
    onSearch: ((String) -> Unit) = {},
    onFocus: ((Boolean) -> Unit) = {
    },
    onMicTap: () -> Unit = {},
    contentDescription: String? = null,
) {
    val spacingNone = R.dimen.spacing_0.toDimenRes
    val spacing16 = R.dimen.spacing_16.toDimenRes
    val spacing32 = R.dimen.spacing_32.toDimenRes
    val heightSearchBox = R.dimen.spacing_44.toDimenRes
    val cornerRadiusSearchBox = R.dimen.spacing_10.toDimenRes
    // Seeded from initialText only on first composition; later initialText values reach it through
    // the effect keyed on initialText.
    val text = remember { mutableStateOf(initialText) }
    val isFocused = remember { mutableStateOf(false) }
    // Stays at spacingNone until the cancel label has been laid out once, and after that keeps the
    // last measured width even while the label is hidden.
    val cancelButtonWidth = remember { mutableStateOf(spacingNone) }
    val isEditable = remember { mutableStateOf(true) }
    // Shared by both animations so the card and the label move together.
    val animationDuration: Int = 300
    // While focused, the card's end padding animates up to the cancel width, so a label measuring
    // 50dp gives 50dp plus spacing32. On losing focus it shrinks back to spacingNone.
    val cardPaddingEnd = animateDpAsState(
        if (isFocused.value) cancelButtonWidth.value else spacingNone,
        animationSpec = tween(animationDuration)
    )
    val density = LocalDensity.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Order matters: isFocused is cleared first so the cancel button and card padding start
    // animating back, and isEditable is set false so the field stops accepting input until the
    // effect below turns it back on. The focus listener then sees no change, so onFocus(false) is
    // reported here.
    fun dropFocusAndKeyboard() {
        // Read before clearing, so onFocus(false) fires only if the field really was focused.
        val wasFocused = isFocused.value
        isFocused.value = false
        isEditable.value = false
        // force = true clears focus even if the focused child would otherwise keep it.
        focusManager.clearFocus(force = true)
        keyboardController?.hide()
        if (wasFocused) {
            onFocus(false)
        }
    }

    // Runs opposite to cardPaddingEnd: focused moves the label to offset zero, unfocused pushes it
    // right by its own width. On the very first focus both ends are still spacingNone, so the
    // slide only shows once a width has been measured.
    val cancelOffsetX = animateDpAsState(
        if (isFocused.value) spacingNone else cancelButtonWidth.value,
        animationSpec = tween(animationDuration),
        label = ""
    )
    // Re-enable editing after it was switched off while dropping focus
    LaunchedEffect(isEditable.value) {
        if (!isEditable.value) {
            isEditable.value = true
        }
    }
    // Runs on first composition and again whenever the caller passes a different initialText,
    // replacing whatever was typed. On that first run nothing is focused, so onFocus is not
    // called.
    LaunchedEffect(initialText) {
        text.value = initialText
        dropFocusAndKeyboard()
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With a non-empty contentDescription, the whole box, including the field and the cancel
        // label, is exposed to accessibility as that single description. Null or empty leaves the
        // children's own semantics in place.
        val searchBoxModifier = Modifier
            .fillMaxWidth()
            .then(
                if (!contentDescription.isNullOrEmpty()) {
                    Modifier.clearAndSetSemantics {
                        this.contentDescription = contentDescription
                    }
                } else {
                    Modifier // Empty modifier, no clearAndSetSemantics applied
                }
            )

        Box(
            modifier = searchBoxModifier,
            contentAlignment = Alignment.TopStart
        ) {
            Card(
                modifier = Modifier.padding(spacingNone)
                    .padding(end = cardPaddingEnd.value),
                shape = RoundedCornerShape(cornerRadiusSearchBox)
            ) {
                // Caps the row at the search box height, while the field inside may shrink down to
                // spacingNone.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = heightSearchBox)
                        .background(color = colorResource(R.color.primaryBackground)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Search on the keyboard drops focus before calling onSearch, so a focused
                    // caller sees onFocus(false) first. Unlike the cancel path, the typed text is
                    // kept.
                    InputTextField(
                        text = text.value,
                        onTextChange = { text.value = it },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = spacingNone)
                            .padding(spacingNone)
                            .background(Color.Transparent).onFocusChanged {
                                // Only real changes update isFocused and reach onFocus, so
                                // repeated callbacks with the same focus state report nothing.
                                if (isFocused.value != it.isFocused) {
                                    isFocused.value = it.isFocused
                                    onFocus(isFocused.value)
                                }
                            },
                        isEditable =  isEditable.value,
                        isSingleLine = true,
                        leadingComposable = {
                            LeadingComposable(spacingNone)
                        },
                        trailingComposable = {
                            TrailingComposable(
                                onClear = onClear,
                                isSpeechToTextEnabled = isSpeechToTextEnabled,
                                spacingNone = spacingNone,
                                onMicTap = onMicTap,
                                text = text
                            )
                        },
                        placeholder = {
                            PlaceHolderComposable(hint)
                        },
                        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(
                            onSearch = {
                                dropFocusAndKeyboard()
                                onSearch(text.value)
                            }
                        ),
                        textStyle = labelM400PrimaryRegular
                    )
                }
            }
            // The label exists only while focused, so on losing focus it vanishes at once while
            // the card padding animates back.
            if (isFocused.value) {
                // The width is measured inside the spacing16 end padding and before the offset.
                // Adding spacing32 makes the card leave room for that padding and a gap as well as
                // the label.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = spacing16)
                        .clickable {
                            // Cancel empties the text before dropping focus, then reports
                            // onCancel(true).
                            text.value = ""
                            dropFocusAndKeyboard()
                            onCancel(true)
                        }
                        .onGloballyPositioned { coordinates ->
                            // Measure width of "Cancel" string
                            cancelButtonWidth.value = with(density) { coordinates.size.width.toDp() } + spacing32
                        }
                        .offset(x = cancelOffsetX.value)
                ) {
                    Text(
                        text = cancelButtonLabel,
                        modifier = Modifier.wrapContentWidth(),
                        style = labelM300PrimaryRegular
                    )
                }
            }
        }
    }
}
