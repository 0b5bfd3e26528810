/*
 * Feeds a ViewPager2 with one TutorialFragment per UI model, all inflated from the same layout.
 * The page count is the list size, and each page is built from the model at its position.
 */
package au.com.raltalin.mobilex.news.modules.tutorial

import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import au.com.raltalin.mobilex.news.modules.tutorial.model.TutorialUiModel

class TutorialAdapter(
    activity: FragmentActivity,
    private val uiModels: List<TutorialUiModel>,
    @LayoutRes private val layoutRes: Int
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = uiModels.size

    override fun createFragment(position: Int): TutorialFragment =
        TutorialFragment.create(uiModels[position], layoutRes)
}
