/*
 * Maps domain Tutorial and TutorialAction objects to UI models, localising their texts and
 * choosing the illustration variant for the device.
 */
@file:JvmName("TutorialUiModelKt")

package au.com.raltalin.mobilex.news.modules.tutorial.model

import au.com.raltalin.mobilex.foundation.device.Device
import au.com.raltalin.mobilex.foundation.device.OsType
import au.com.raltalin.mobilex.foundation.device.UiMode
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.news.domain.models.Tutorial
import au.com.raltalin.mobilex.news.domain.models.TutorialAction

/**
 * The action is dropped unless showAction is true; actioned only changes how an included action is
 * shown.
 */
internal fun Tutorial.toUiModel(showAction: Boolean, actioned: Boolean = false): TutorialUiModel =
    TutorialUiModel(id, title.getLocalised(), caption.getLocalised(), illustrationResource.getDevice(),
        action?.takeIf { showAction }?.toUiModel(actioned))

/**
 * The arguments are the title, background, clickable, left-icon-hidden and right-icon-hidden in
 * that order. For example, an actioned ViewSettings action shows its localised updatedTitle (null
 * if it has none), has no background, is not clickable, shows the left icon and hides the right
 * icon.
 */
private fun TutorialAction.toUiModel(actioned: Boolean): ActionUiModel =
    ActionUiModel(if (actioned) updatedTitle?.getLocalised() else title.getLocalised(),
        type == TutorialAction.Type.ViewSettings && !actioned,
        type == TutorialAction.Type.ViewNextTutorial || !actioned,
        type == TutorialAction.Type.ViewNextTutorial || !actioned,
        type == TutorialAction.Type.ViewSettings)

// iPad layouts use a dedicated "_pad" illustration variant
private fun String.getDevice(): String {
    return if (Device.osType == OsType.iOS && Device.uiMode == UiMode.Pad) {
        "${this}_pad"
    } else this
}
