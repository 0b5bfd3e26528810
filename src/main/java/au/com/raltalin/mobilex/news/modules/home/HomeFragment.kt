/*
 * Renders the home screen as a Compose list driven by two snapshot state lists that the actor
 * fills through the scene callbacks at the bottom of the class. The actor is injected with this
 * fragment as its parameter, so it can call showSections, showBubbles and updateBubble. Those
 * calls replace or update the lists, and Compose redraws the list from them. User actions (pull to
 * refresh, bubble, topic and story clicks) flow back to the actor. One AdsManager is remembered
 * per context, and all of its ads are destroyed when the screen leaves composition.
 */
package au.com.raltalin.mobilex.news.modules.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import au.com.raltalin.mobilex.foundation.components.complex.BubbleUIModel
import au.com.raltalin.mobilex.foundation.components.complex.BubblesRow
import au.com.raltalin.mobilex.foundation.components.foundation.RefreshableLazyColumn
import au.com.raltalin.mobilex.foundation.components.foundation.labelM700PrimaryBold
import au.com.raltalin.mobilex.foundation.components.foundation.toColorRes
import au.com.raltalin.mobilex.foundation.components.foundation.toDimenRes
import au.com.raltalin.mobilex.foundation.components.simple.ProgressIndicator
import au.com.raltalin.mobilex.foundation.components.simple.SectionHeader
import au.com.raltalin.mobilex.mobilexcomponent.R as ComponentR
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.composables.AdsManager
import au.com.raltalin.mobilex.news.composables.AdsSlot
import au.com.raltalin.mobilex.news.composables.RenderStory
import au.com.raltalin.mobilex.news.modules.common.BaseFragment
import au.com.raltalin.mobilex.news.modules.common.model.AdsUiModel
import au.com.raltalin.mobilex.news.modules.common.model.SectionUiModel
import au.com.raltalin.mobilex.news.modules.home.model.BubbleUiModel
import au.com.raltalin.mobilex.news.modules.main.MainScene
import au.com.raltalin.mobilex.news.utils.replaceWith
import au.com.raltalin.mobilex.news.utils.updateState
import au.com.raltalin.mobilex.saw.UiModel
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class HomeFragment : BaseFragment<HomeActor>(true), HomeScene {

    /**
     * Koin builds the actor lazily on first access and passes this fragment in, which is how the
     * actor reaches the HomeScene methods below.
     */
    override val actor: HomeActor by inject { parametersOf(this) }

    /**
     * No layout resource is given, because the screen is drawn by ComposeScreen with compose set
     * to true.
     */
    override fun getLayoutResId(): Int = 0

    /**
     * These lists are fields of the fragment, so their contents outlive recomposition, and every
     * write to them makes the composables that read them redraw.
     */
    private val bubbleUiModelSnapshotStateList = mutableStateListOf<BubbleUiModel>()
    /**
     * Shelves are drawn in list order, but only SectionUiModel and AdsUiModel entries produce
     * items; the when below skips any other UiModel.
     */
    private val shelvesSnapshotStateList = mutableStateListOf<UiModel>()

    override val compose: Boolean = true

    @Composable
    override fun ComposeScreen() {
        val context = LocalContext.current
        // Set to true by a pull and cleared at the end of ComposeScreen once loading ends.
        var isRefreshing by remember { mutableStateOf(false) }

        // Keyed on context, so a new AdsManager is made only when the context changes, not on
        // every recomposition.
        val adsManager = remember(context) { AdsManager(context) }

        // Keyed on Unit, so the effect is set up once per entry into composition, and onDispose
        // releases every ad when the screen leaves it.
        DisposableEffect(Unit) {
            onDispose { adsManager.destroyAll() }
        }

        Box {
            RefreshableLazyColumn(
                isRefreshing = isRefreshing,
                onRefresh = {
                    isRefreshing = true
                    actor?.onRefresh()
                }
            ) {
                // The row is left out while it has no bubbles: an empty first row has no height,
                // and the list would then open at the shelves below it, with the bubbles above.
                if (bubbleUiModelSnapshotStateList.isNotEmpty()) item {
                    BubblesRow(
                        bubbles = bubbleUiModelSnapshotStateList.map { uiModel ->
                            BubbleUIModel(
                                text = uiModel.title,
                                imageUrl = uiModel.iconUri,
                                badgeText = uiModel.badge,
                                isActive = uiModel.isActive
                            )
                        },
                        onBubbleClick = { index ->
                            actor?.onBubbleClick(bubbleUiModelSnapshotStateList[index])
                        }
                    )
                }

                // shelfIndex is passed into the story keys below, so that stories in different
                // shelves get distinct keys.
                shelvesSnapshotStateList.forEachIndexed { shelfIndex, uiModel ->
                    when (uiModel) {
                        is SectionUiModel -> {
                            item {
                                Spacer(modifier = Modifier.height(ComponentR.dimen.spacing_32.toDimenRes))
                                Box {
                                    SectionHeader(
                                        title = uiModel.title.orEmpty(),
                                        style = labelM700PrimaryBold,
                                        icon = R.drawable.ic_arrow,
                                        iconTint = R.color.secondaryLabel.toColorRes
                                    ) {
                                        // The raw title is sent, which may be null, while the
                                        // header shows an empty string in that case.
                                        actor?.onTopicClick(uiModel.title)
                                    }
                                }
                            }
                            // Each key joins the story id, shelf index and position, so a story in
                            // two shelves, or twice in one shelf, still gets unique keys; story
                            // "a1", third in shelf 4, gets "a1-4-2".
                            itemsIndexed(
                                uiModel.stories,
                                key = { index, item -> item.id + "-" + shelfIndex + "-" + index }) { _, item ->
                                Spacer(modifier = Modifier.height(ComponentR.dimen.spacing_16.toDimenRes))
                                RenderStory(
                                    storyUiModel = item,
                                    context = context,
                                    onStoryClick = { actor?.onStoryClick(item) },
                                )
                                Spacer(modifier = Modifier.height(ComponentR.dimen.spacing_16.toDimenRes))
                            }
                        }

                        is AdsUiModel -> {
                            item {
                                Spacer(modifier = Modifier.height(ComponentR.dimen.spacing_16.toDimenRes))
                                adsManager.AdsSlot(
                                    unitId = uiModel.adUnit,
                                    modifier = Modifier.align(Alignment.Center)
                                )
                                Spacer(modifier = Modifier.height(ComponentR.dimen.spacing_8.toDimenRes))
                            }
                        }
                    }
                }
            }

            // While loading, the spinner is shown over the list. Once loading ends, the
            // pull-to-refresh flag is cleared here during composition, so the refresh indicator
            // stops only when isLoading turns false.
            if (isLoading) ProgressIndicator(modifier = Modifier.align(Alignment.Center))
            else isRefreshing = false
        }
    }

    /**
     * Replaces the whole shelf list, so the list is redrawn from the new shelves.
     */
    override fun showSections(shelves: List<UiModel>) {
        shelvesSnapshotStateList.replaceWith(shelves)
    }

    override fun showBubbles(uiModels: List<BubbleUiModel>) {
        bubbleUiModelSnapshotStateList.replaceWith(uiModels)
    }

    /**
     * Switches the hosting activity to tab 2 with external set, and does nothing if the activity
     * is not a MainScene.
     */
    override fun showWatch() {
        (activity as? MainScene)?.showTab(2, external = true)
    }

    /**
     * Unlike showBubbles, which replaces the whole list, this hands a single model to updateState.
     */
    override fun updateBubble(uiModel: BubbleUiModel) {
        bubbleUiModelSnapshotStateList.updateState(uiModel)
    }
}
