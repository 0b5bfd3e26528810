/*
 * Builds RecyclerView adapters from holder classes registered per view type. An Adapter keeps a
 * flat item list in which a header carries its view type and an entity carries none.
 * getItemViewType, the tap callback and update all tell the two apart by that null check. Holders
 * are made by createViewHolder from a layout, a class and labelled constructor parameters. They
 * are bound with the item's value and told when they attach to or detach from the window. Once
 * attached to a RecyclerView, the adapter sets the layout manager and forwards visible positions
 * to an optional scroll callback.
 */
package au.com.raltalin.mobilex.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.raltalin.mobilex.android.view.internal.OnItemClickCallback
import au.com.raltalin.mobilex.android.view.internal.RecyclerParams
import au.com.raltalin.mobilex.android.view.internal.TypeParams
import au.com.raltalin.mobilex.android.view.internal.createViewHolder
import au.com.raltalin.mobilex.android.view.internal.getKey

/**
 * Lets each attached child holder drop its bound value. Children whose holder is not one of these
 * ViewHolders are skipped.
 */
fun RecyclerView.release() {
    childCount.takeIf { it > 0 }?.run {
        for (index in 0 until this) {
            (getChildViewHolder(getChildAt(index)) as? RecyclerUtils.ViewHolder<*>)?.release()
        }
    }
}

/**
 * Lists of entities, each shown by the view holder registered for its view type. A section header
 * is a title shown by the holder of its own view type.
 */
object RecyclerUtils {

    /**
     * Names a view holder constructor parameter, so a value given with that label goes to it.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.VALUE_PARAMETER)
    annotation class Label(val value: String)

    interface Delegate<T> {
        fun onSectionSelect(sectionIndex: Any?) {}

        fun onEntitySelect(entity: T, position: Int) {}
    }

    interface OnScrollCallback {
        fun onScrolled(recyclerView: RecyclerView, itemCount: Int, firstVisibleItem: Int, lastVisibleItem: Int)
    }

    abstract class ViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Held untyped so that bind can take any item value. entity returns whatever is stored,
         * which is null before the first bind and after release.
         */
        private var value: Any? = null

        /**
         * The entity bound last.
         */
        @Suppress("UNCHECKED_CAST")
        val entity: T
            get() = value as T

        /**
         * Stores the value before onSet so that entity already returns it inside onSet.
         */
        internal fun bind(value: Any?) {
            this.value = value
            @Suppress("UNCHECKED_CAST")
            onSet(itemView.context, value as T)
        }

        open fun onSet(context: Context, value: T) {}

        open fun onAttach(data: T) {}

        open fun onDetach(data: T) {}

        open fun release() {
            value = null
        }
    }

    /**
     * A layout and holder class, and the values handed to the holder's constructor besides its view.
     */
    class HolderType internal constructor(
        @LayoutRes internal val layoutRes: Int,
        internal val clazz: Class<out ViewHolder<*>>,
    ) {
        /**
         * Keyed by getKey of class and label, so a second parameter with the same class and label
         * replaces the first.
         */
        internal val parameters = mutableMapOf<String, TypeParams>()

        fun parameter(clazz: Class<*>, instance: Any?, label: String? = null) = apply {
            parameters[getKey(clazz, label)] = TypeParams(clazz, instance)
        }
    }

    /**
     * A non-null viewType marks a section header whose value is its title. Entities have null and
     * get their type from getViewType.
     */
    private class Item(val value: Any?, val viewType: Int?)

    abstract class Adapter<T>(private val delegate: Delegate<T>? = null) : RecyclerView.Adapter<ViewHolder<*>>() {

        /**
         * Keyed by ViewType ordinal. A view type with no entry makes onCreateViewHolder throw.
         */
        private val types = mutableMapOf<Int, HolderType>()

        private val items = mutableListOf<Item>()

        private val params = RecyclerParams()

        private val clickCallback = object : OnItemClickCallback {
            @Suppress("UNCHECKED_CAST")
            override fun onItemClick(position: Int) {
                // Positions outside the list are ignored.
                val item = items.getOrNull(position) ?: return
                // A header goes straight to the delegate's onSectionSelect with its title. An
                // entity goes through onEntitySelect, which subclasses can override.
                if (item.viewType != null) delegate?.onSectionSelect(item.value) else onEntitySelect(item.value as T, position)
            }
        }

        /**
         * Registering a view type twice replaces the earlier holder type. The returned HolderType
         * takes constructor values through parameter.
         */
        fun addHolderType(viewType: ViewType, @LayoutRes layoutRes: Int, clazz: Class<out ViewHolder<*>>) =
            HolderType(layoutRes, clazz).also { types[viewType.ordinal] = it }

        fun addHolderType(@LayoutRes layoutRes: Int, clazz: Class<out ViewHolder<*>>) =
            addHolderType(ViewType.DEFAULT, layoutRes, clazz)

        open fun getViewType(entity: T): ViewType? = ViewType.DEFAULT

        open fun onEntitySelect(entity: T, position: Int) {
            delegate?.onEntitySelect(entity, position)
        }

        fun callback(callback: OnScrollCallback?) = apply { params.callback = callback }

        fun layoutManager(layoutManager: RecyclerView.LayoutManager?) = apply { params.layoutManager = layoutManager }

        /**
         * Replaces the list, or adds to it when append; a header goes first, shown with the view
         * type of that ordinal.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun addEntities(
            entities: List<T>,
            append: Boolean = false,
            header: String? = null,
            viewType: Int = ViewType.SECTION.ordinal,
        ) {
            // Without append, the old items are dropped. The header goes ahead of these entities,
            // so appending with a header places it mid-list.
            if (!append) items.clear()
            header?.let { items.add(Item(it, viewType)) }
            entities.forEach { items.add(Item(it, null)) }
            notifyDataSetChanged()
        }

        /**
         * Puts the entity in place of the first one the predicate matches.
         */
        @Suppress("UNCHECKED_CAST")
        fun update(entity: T, predicate: (T) -> Boolean) {
            // Only entities are tested against the predicate. Nothing happens when none matches.
            val index = items.indexOfFirst { it.viewType == null && predicate(it.value as T) }.takeIf { it >= 0 } ?: return
            items[index] = Item(entity, null)
            notifyItemChanged(index)
        }

        override fun getItemCount() = items.size

        @Suppress("UNCHECKED_CAST")
        override fun getItemViewType(position: Int): Int = items[position].let {
            // A header's own type wins. Otherwise the subclass's getViewType decides, and DEFAULT
            // is used when it returns null.
            it.viewType ?: getViewType(it.value as T)?.ordinal ?: ViewType.DEFAULT.ordinal
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<*> {
            val type = types[viewType] ?: throw IllegalStateException("No holder type for view type $viewType")
            return createViewHolder<Any?>(parent, type.layoutRes, type.clazz, type.parameters).also { holder ->
                // A holder that handles its own row taps keeps its listener
                if (!holder.itemView.hasOnClickListeners()) holder.itemView.setOnClickListener {
                    // The position is read at tap time, so taps follow later moves of the row. A
                    // tap at NO_POSITION is dropped.
                    holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let(clickCallback::onItemClick)
                }
            }
        }

        override fun onBindViewHolder(holder: ViewHolder<*>, position: Int) {
            holder.bind(items[position].value)
        }

        override fun onViewAttachedToWindow(holder: ViewHolder<*>) {
            // onAttach and onDetach get the entity bound last.
            @Suppress("UNCHECKED_CAST")
            (holder as ViewHolder<Any?>).onAttach(holder.entity)
        }

        override fun onViewDetachedFromWindow(holder: ViewHolder<*>) {
            @Suppress("UNCHECKED_CAST")
            (holder as ViewHolder<Any?>).onDetach(holder.entity)
        }

        /**
         * Gives the list its layout manager (a linear one unless set) and reports its scrolling to
         * the callback.
         */
        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            // A layout manager set through layoutManager replaces any the RecyclerView has.
            // Otherwise an existing one is kept, and only a missing one is created from params
            // orientation and reverseLayout.
            params.layoutManager?.let { recyclerView.layoutManager = it }
            if (recyclerView.layoutManager == null) {
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, params.orientation, params.reverseLayout)
            }
            // The listener is kept in params so that onDetachedFromRecyclerView can remove it.
            // Reports go out only with a LinearLayoutManager or a subclass of it, such as
            // GridLayoutManager.
            params.listener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    params.callback?.onScrolled(
                        recyclerView, manager.itemCount,
                        manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition()
                    )
                }
            }.also { recyclerView.addOnScrollListener(it) }
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            params.listener?.let { recyclerView.removeOnScrollListener(it) }
            params.listener = null
        }
    }
}
