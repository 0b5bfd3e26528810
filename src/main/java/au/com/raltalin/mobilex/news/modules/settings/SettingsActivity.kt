/*
 * Shows the settings screen as a Compose lazy list of titled sections of setting rows, and passes
 * every user action to an injected actor, which answers through the scene methods below. The actor
 * gets this activity as its Koin parameter, so it can push the section list, open a picker dialog,
 * open the store, copy text, show a toast or restart the app. All list content comes from one
 * state holder, so assigning a new list in showSettings recomposes ComposeScreen.
 */
package au.com.raltalin.mobilex.news.modules.settings

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.foundation.components.complex.Tile
import au.com.raltalin.mobilex.foundation.components.complex.TileContentPadding
import au.com.raltalin.mobilex.foundation.components.complex.TileCornerType
import au.com.raltalin.mobilex.foundation.components.complex.TileUIModel
import au.com.raltalin.mobilex.foundation.components.complex.VisualAsset
import au.com.raltalin.mobilex.foundation.components.complex.VisualAssetType
import au.com.raltalin.mobilex.foundation.components.foundation.AspectRatio
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100PrimaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM100SecondaryRegular
import au.com.raltalin.mobilex.foundation.components.foundation.labelM300Primary
import au.com.raltalin.mobilex.foundation.components.foundation.labelM500PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.simple.BadgeData
import au.com.raltalin.mobilex.foundation.components.simple.BadgeDisplay
import au.com.raltalin.mobilex.foundation.components.simple.SectionHeader
import au.com.raltalin.mobilex.foundation.components.simple.TileImageSize
import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.common.BaseActivity
import au.com.raltalin.mobilex.news.modules.common.launchStore
import au.com.raltalin.mobilex.news.modules.common.model.SectionUiModel
import au.com.raltalin.mobilex.news.modules.settings.model.SettingUiModel
import au.com.raltalin.mobilex.news.utils.ClipboardUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import au.com.raltalin.mobilex.core.R as CoreR
import au.com.raltalin.mobilex.mobilexcomponent.R as ComponentR

class SettingsActivity : BaseActivity<SettingsActor>(), SettingsScene {
    /**
     * Koin resolves the actor lazily on first access, with this activity as its parameter; it is
     * nullable, so each call below uses ?. and does nothing when it is null.
     */
    override val actor: SettingsActor? by inject { parametersOf(this)}

    override val compose: Boolean = true

    override val layoutRes: Int
        get() = R.layout.activity_base

    /**
     * Compose only notices assignments to value; with the default structural policy, assigning a
     * list equal to the current one causes no recomposition.
     */
    private val sectionUIModelList = mutableStateOf<List<SectionUiModel>>(emptyList())

    @Composable
    override fun ComposeScreen() {
        // This runs inside composition, so the toolbar colour is set again on every recomposition;
        // a null toolbar is skipped.
        toolbar?.setBackgroundColor(getColor(R.color.primaryBackground))
        // Reading through the delegate makes ComposeScreen recompose whenever
        // sectionUIModelList.value changes.
        val sections by sectionUIModelList
        val spacingStandard = ComponentR.dimen.spacing_16.toDimenRes
        
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(R.color.primaryBackground.toColorRes)
                .padding(
                    horizontal = spacingStandard
                )
        ) {
            // Each section adds one header item plus one item per setting, so sections of 3 and 1
            // settings give 2 + 4 = 6 lazy items, all without keys.
            sections.forEachIndexed { index, section ->
                item {
                    // A gap goes above every section except the first, so the list does not open
                    // with empty space.
                    if (index > 0) {
                        Spacer(modifier = Modifier.height(spacingStandard))
                    }

                    // An untitled section still has its header item, but it holds no header and no
                    // spacer after it.
                    section.title?.let { title ->
                        SectionHeader(
                            title = title,
                            style = labelM500PrimaryBold
                        )
                        
                        Spacer(modifier = Modifier.height(ComponentR.dimen.spacing_16.toDimenRes))
                    }
                }

                // Rows are looked up by position in section.settings, so the count and the list
                // must come from the same section.
                items(section.settings.count()) { sIndex ->
                    val setting = section.settings[sIndex]
                    Tile(
                        tileUIModelList = arrayListOf(
                            TileUIModel(
                                title = setting.title.orEmpty(),
                                titleStyle = labelM300Primary,
                                description = setting.desc,
                                descriptionStyle = labelM100SecondaryRegular,
                                leftVisualAsset = applicationContext.getDrawableRes(setting.imageRes)?.let{
                                    // The left image exists only when imageRes resolves to a
                                    // drawable; otherwise leftVisualAsset is null.
                                    res -> VisualAsset(
                                        iconRes = res,
                                        contentScale = ContentScale.FillBounds,
                                        aspectRatio = AspectRatio.Square.ratio,
                                        tileImageSize = TileImageSize.Pico
                                    )
                                },
                                badgeData = BadgeData(
                                    text = setting.badgeText,
                                    textStyle = labelM100PrimaryRegular.copy(
                                        color = CoreR.color.neutral_0.toColorRes
                                    ),
                                    display = BadgeDisplay.Theme
                                ),
                                rightVisualAsset = VisualAsset(
                                    visualAssetType = VisualAssetType.Icon,
                                    iconRes = applicationContext.getDrawableRes(forKey = setting.iconRes),
                                    iconTint = R.color.secondaryLabel.toColorRes,
                                    modifier = Modifier.aspectRatio(AspectRatio.Square.ratio)
                                )
                            )
                        ),
                        color = if (setting.isContained == true) R.color.secondaryBackground.toColorRes else null,
                        cornerType = TileCornerType.Medium,
                        contentPadding = TileContentPadding.Medium,
                        // Every row goes to the actor, the version and device id rows (which have
                        // no icon) too: the actor handles their taps
                        onClick = { actor?.onEntryClick(setting) }
                    )
                    
                    // Every row, including a section's last, is followed by 8dp, so the gap
                    // between sections is 8dp plus the 16dp spacer.
                    Spacer(modifier = Modifier.height(ComponentR.dimen.spacing_8.toDimenRes))
                }
            }
        }
    }
    
    override fun showSettings(sections: List<SectionUiModel>) {
        // Replaces the whole list; this assignment is what triggers recomposition.
        sectionUIModelList.value = sections
    }

    override fun updateSetting(uiModel: SettingUiModel) = Unit

    /**
     * Tapping an option sends that option string, picked by its index, to the actor. Cancel, back
     * or a tap outside closes the dialog without calling the actor.
     */
    override fun showConfig(title: String, options: List<String>) {
        MaterialAlertDialogBuilder(this)
            .setTitle(title)
            .setCancelable(true)
            .setItems(options.toTypedArray()) { _, which ->
                actor?.onConfigSet(options[which])
            }
            .setNegativeButton(getLocalised("button_cancel"), null)
            .show()
    }

    /**
     * Hands the store link to the shared launchStore helper.
     */
    override fun showStore(appUrl: String) {
        launchStore(appUrl)
    }

    override fun restart() {
        // A restart-task intent for the app's launch component clears the current task and starts
        // that activity fresh. It must be started before the process exits.
        packageManager.getLaunchIntentForPackage(packageName)?.component?.let {
            startActivity(
                Intent.makeRestartActivityTask(it)
            )
        }
        // The process is terminated even when no launch component was found
        Runtime.getRuntime().exit(0)
    }

    /**
     * Holds the last toast so the next showToast can cancel it.
     */
    private var toast: Toast? = null
    /**
     * Copying and any feedback are left to ClipboardUtils, with this activity as context.
     */
    override fun copyToBoard(copyText: String) {
        ClipboardUtils.copyToClipboardAndShowAlert(this, copyText)
    }

    override fun showToast(message: String) {
        // Cancelling the previous toast means only the newest message shows, instead of quick
        // calls stacking up in a queue.
        toast?.cancel()
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)

        toast?.show()
    }
}
