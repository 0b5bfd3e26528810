/*
 * Supplies fixed tutorial data for snapshots: three pages for a phone or a pad, with an empty
 * middle page and an action only on the last page, plus a logo name chosen by dark or light theme.
 * The data getter builds a new TutorialMockData on every read, but its lambdas return the same
 * prebuilt lists.
 */
package au.com.raltalin.mobilex.news.modules.tutorial.model

import au.com.raltalin.mobilex.news.modules.common.model.SnapshotData

class TutorialSnapshotData : SnapshotData<TutorialMockData>() {

    /**
     * Middle page in both lists, with every text and the illustration name empty.
     */
    private val empty: TutorialUiModel = TutorialUiModel("", "", "", "")

    private val firstPage: TutorialUiModel =
        TutorialUiModel("First", "This is the first page",
            "This is a subtitle of the first page", "tutorial_mock")

    private val lastPage: TutorialUiModel =
        TutorialUiModel("Last", "This is the last page",
            "This is a subtitle of the first page", "tutorial_mock",
            ActionUiModel("Last page button"))

    /**
     * The pad pages match the phone pages except for the illustration name "tutorial_mock_pad".
     */
    private val firstPagePad: TutorialUiModel =
        TutorialUiModel("First", "This is the first page",
            "This is a subtitle of the first page", "tutorial_mock_pad")

    private val lastPagePad: TutorialUiModel =
        TutorialUiModel("Last", "This is the last page",
            "This is a subtitle of the first page", "tutorial_mock_pad",
            ActionUiModel("Last page button"))

    private val phoneUiModels: List<TutorialUiModel> = listOf(firstPage, empty, lastPage)
    private val padUiModels: List<TutorialUiModel> = listOf(firstPagePad, empty, lastPagePad)

    override val data: TutorialMockData
        get() = TutorialMockData({ isPad: Boolean -> if (isPad) padUiModels else phoneUiModels },
            { isDark: Boolean -> if (isDark) "ic_news_dark" else "ic_news_light" })
}
