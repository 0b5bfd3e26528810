package au.com.raltalin.mobilex.news.modules.newsletter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import au.com.raltalin.mobilex.android.view.RecyclerUtils
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.newsletter.model.SubscriptionUiModel

class SubscriptionHolder(itemView: View, callback: SubscriptionUiModel.Callback?): RecyclerUtils.ViewHolder<SubscriptionUiModel>(itemView) {

    /**
     * Programmatic setChecked in onSet also fires this listener; only a state that differs from
     * the bound model's is reported, so binding does not report the model's own state back.
     */
    private val checkBox = itemView.findViewById<CheckBox>(R.id.check_box)?.apply {
        setOnCheckedChangeListener { _, isChecked ->
            if (isChecked != entity.checked) callback?.onSubscriptionToggle(entity, isChecked)
        }
    }

    private val textView = itemView.findViewById<TextView>(R.id.text_view)

    init { itemView.setOnClickListener {
        // Tapping the row sends the opposite of the box's current state; the box itself is updated
        // only when the model is rebound.
        callback?.onSubscriptionToggle(entity, !(checkBox?.isChecked ?: false))
    } }

    override fun onSet(context: Context, value: SubscriptionUiModel) {
        super.onSet(context, value)
        checkBox?.isChecked = value.checked
        textView?.text = value.title
    }

}
