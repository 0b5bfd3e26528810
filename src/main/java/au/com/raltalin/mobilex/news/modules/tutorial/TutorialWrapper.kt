/*
 * Loads tutorials from the repository, caches them, and maps them to UI models that carry each
 * page's actioned state. The index-based getters read the cached list, so they need `getTutorials`
 * to have loaded a list that covers the index. Navigation button titles, screen ids and analytics
 * ids all derive from that same list. Actioned pages are kept in memory only, for the life of this
 * wrapper.
 */
package au.com.raltalin.mobilex.news.modules.tutorial

import au.com.raltalin.mobilex.foundation.res.getLocalised
import au.com.raltalin.mobilex.news.domain.models.Tutorial
import au.com.raltalin.mobilex.news.domain.repositories.TutorialRepository
import au.com.raltalin.mobilex.news.extension.logoRes
import au.com.raltalin.mobilex.news.extension.isNewUser
import au.com.raltalin.mobilex.news.modules.common.Wrapper
import au.com.raltalin.mobilex.news.modules.tutorial.model.TutorialButtonsUiModel
import au.com.raltalin.mobilex.news.modules.tutorial.model.TutorialUiModel
import au.com.raltalin.mobilex.news.modules.tutorial.model.toUiModel
import au.com.raltalin.mobilex.saw.pulse.Dispatch
import au.com.raltalin.mobilex.userdata.UserData
import org.koin.core.component.inject

internal class TutorialWrapper : Wrapper() {

    private val repository: TutorialRepository? by inject()

    /**
     * Loaded once and reused; an empty result is fetched again on the next call.
     */
    private var tutorials = emptyList<Tutorial>()
    /**
     * Membership is checked with `contains`, so matching relies on `Tutorial` equality.
     */
    private var actionedTutorials = mutableListOf<Tutorial>()

    fun getLogoRes() = UserData.shared.logoRes

    /**
     * New users get null so the actor skips alert tracking.
     */
    fun getAlertsEnabled() = if (UserData.shared.isNewUser) {
        null
    } else {
        repository?.alertsEnabled
    }

    fun getTutorials(forReviews: Boolean): Dispatch<List<TutorialUiModel>> {
        // Each call returns a new Dispatch whose value is already set, so observers get the models
        // at once.
        return Dispatch<List<TutorialUiModel>>().apply {
            if (tutorials.isEmpty()) {
                tutorials = repository?.loadTutorials(forReviews).orEmpty()
            }

            value = tutorials.map { tutorial ->
                tutorial.toUiModel(
                    showAction = !forReviews,
                    actioned = actionedTutorials.contains(tutorial)
                )
            }
        }
    }

    fun actionTutorial(atIndex: Int, completion: () -> Unit) {
        // A page already actioned is skipped, so completion runs only the first time.
        actionedTutorials.takeIf { !it.contains(tutorials[atIndex]) }?.let {
            it.add(tutorials[atIndex])

            completion()
        }
    }

    /**
     * With 3 tutorials, index 0 hides the left button and shows "button_next", while index 2 shows
     * "button_done".
     */
    fun getNavigationButtons(atIndex: Int) = Dispatch<TutorialButtonsUiModel>().apply {
        value = TutorialButtonsUiModel(
            leftButtonTitle = getLocalised("button_back"),
            rightButtonTitle = getLocalised(
                if (atIndex + 1 == tutorials.size) "button_done" else "button_next"
            ),
            isLeftButtonHidden = atIndex == 0,
            isRightButtonHidden = false
        )
    }

    fun getScreenId(atIndex: Int) = tutorials[atIndex].id

    fun getScreenAnalyticsId(atIndex: Int) = tutorials[atIndex].analyticsId

    fun getAction(atIndex: Int) = tutorials[atIndex].action

    fun isTutorialActioned(atIndex: Int) = actionedTutorials.contains(tutorials[atIndex])

    fun completeTutorials() = repository?.completeTutorials()
}
