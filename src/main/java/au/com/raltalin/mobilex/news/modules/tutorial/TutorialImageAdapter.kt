/*
 * Feeds ViewPager2 one fragment per tutorial UI model, each built by `TutorialImageFragment` with
 * the shared layout resource. The item count follows the list size, and positions index straight
 * into the list.
 */
package au.com.raltalin.mobilex.news.modules.tutorial

import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import au.com.raltalin.mobilex.news.modules.tutorial.model.TutorialUiModel

internal class TutorialImageAdapter(
    activity: FragmentActivity,
    private val uiModels: List<TutorialUiModel>,
    @LayoutRes private val layoutRes: Int
) : FragmentStateAdapter(activity) {

    override fun getItemCount() = uiModels.size

    override fun createFragment(position: Int) = TutorialImageFragment.create(
        uiModel = uiModels[position],
        layoutRes = layoutRes
    )
}
