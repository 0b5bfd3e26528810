/*
 * Exercises RecyclerUtils.Adapter end to end inside a real RecyclerView. Holder classes are
 * registered per view type together with their layout. The header goes through the section holder,
 * entities go through the entity holder, and clicks come back through the Delegate. TitleHolder's
 * extra constructor argument is filled from the value registered under its Label, so each holder
 * is created from its class plus the registered parameters. The texts helper lays the list out
 * before reading its children, because a RecyclerView only creates rows during layout.
 */
package au.com.raltalin.mobilex.android.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import au.com.raltalin.mobilex.android.ApplicationDelegate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class RecyclerUtilsTest {

    class TitleHolder(itemView: View, @RecyclerUtils.Label("mark") private val mark: String) :
        RecyclerUtils.ViewHolder<String>(itemView) {
        override fun onSet(context: Context, value: String) {
            (itemView as TextView).text = value + mark
        }
    }

    class NumberHolder(itemView: View) : RecyclerUtils.ViewHolder<Int>(itemView) {
        override fun onSet(context: Context, value: Int) {
            (itemView as TextView).text = "#$value"
        }
    }

    class NumbersAdapter(delegate: RecyclerUtils.Delegate<Int>) : RecyclerUtils.Adapter<Int>(delegate) {
        init {
            addHolderType(ViewType.ENTITY, android.R.layout.simple_list_item_1, NumberHolder::class.java)
            addHolderType(ViewType.SECTION, android.R.layout.simple_list_item_1, TitleHolder::class.java)
                .parameter(String::class.java, "!", "mark")
        }

        /**
         * Every Int is an entity. The header is not an Int, so it never passes through here.
         */
        override fun getViewType(entity: Int) = ViewType.ENTITY
    }

    private fun RecyclerView.texts(): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
        return (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun adapterBindsEachItemWithItsHolderAndReportsSelection() {
        val selected = mutableListOf<Pair<Any?, Int>>()
        val adapter = NumbersAdapter(object : RecyclerUtils.Delegate<Int> {
            override fun onSectionSelect(sectionIndex: Any?) {
                // -1 marks a section click, so section and entity selections can share one list.
                selected.add(sectionIndex to -1)
            }

            override fun onEntitySelect(entity: Int, position: Int) {
                selected.add(entity to position)
            }
        })
        val list = RecyclerView(ApplicationProvider.getApplicationContext()).apply { this.adapter = adapter }

        adapter.addEntities(listOf(1, 2), header = "Numbers")
        assertEquals(listOf("Numbers!", "#1", "#2"), list.texts())

        // Replaces the entity matching the predicate (2) with 5, in place. With append set, the 3
        // is added after the existing rows instead of replacing them.
        adapter.update(5) { it == 2 }
        adapter.addEntities(listOf(3), append = true)
        assertEquals(listOf("Numbers!", "#1", "#5", "#3"), list.texts())

        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The click on position 2 gives entity 5 with position 2, since the adapter position
        // counts the header at 0.
        assertEquals(listOf<Pair<Any?, Int>>(5 to 2, "Numbers" to -1), selected)

        adapter.addEntities(listOf(4))
        // Without append, the new entities replace everything, header included, leaving only #4.
        assertEquals(listOf("#4"), list.texts())
    }
}
