/*
 * Shows one tutorial page of text. create() serializes a TutorialUiModel to JSON and stores it,
 * with a layout resource, in the fragment arguments. onCreateView inflates that layout, and
 * onViewCreated parses the JSON back to fill the title, the subtitle and an optional action
 * button. switchActionStyle sets the button's label, text color, elevation and background
 * depending on whether the action has a background. Clicks go to the hosting context only when it
 * implements ActionCallback.
 */
package au.com.raltalin.mobilex.news.modules.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.tutorial.model.ActionUiModel
import au.com.raltalin.mobilex.news.modules.tutorial.model.TutorialUiModel
import com.google.gson.Gson

internal class TutorialCaptionFragment : Fragment() {

    private var actionLabel: TextView? = null
    private var actionButton: CardView? = null
    private var actionLeftIcon: ImageView? = null
    private var actionRightIcon: ImageView? = null

    /**
     * This is looked up on each click rather than stored, so it follows the current context. It is
     * null when the fragment is detached or the host does not implement ActionCallback.
     */
    private val callback
        get() = context as? ActionCallback

    /**
     * A missing LAYOUT argument falls back to 0, which is not a layout resource. create() always
     * sets this argument.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(arguments?.getInt(LAYOUT) ?: 0, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        actionLabel = view.findViewById(R.id.action_label)
        actionButton = view.findViewById(R.id.action_button)
        actionLeftIcon = view.findViewById(R.id.action_left_icon)
        actionRightIcon = view.findViewById(R.id.action_right_icon)

        arguments?.run {
            // The model is rebuilt from the JSON written by create(), so the JSON field names must
            // stay in step with TutorialUiModel.
            getString(CAPTION).run { Gson().fromJson(this, TutorialUiModel::class.java) }.run {
                view.findViewById<TextView>(R.id.title)?.text = title
                view.findViewById<TextView>(R.id.subtitle)?.text = caption

                action?.let { action ->
                    switchActionStyle(action)
                    actionLeftIcon?.visibility = if (action.isLeftIconHidden) View.GONE else View.VISIBLE
                    actionRightIcon?.visibility = if (action.isRightIconHidden) View.GONE else View.VISIBLE
                    // INVISIBLE rather than GONE keeps the button's space in the layout when there
                    // is no title, so the surrounding views do not shift.
                    actionButton?.visibility = if (action.title.isNullOrBlank()) View.INVISIBLE else View.VISIBLE
                    // The listener is cleared first so that a non-clickable action leaves no
                    // earlier handler attached.
                    actionButton?.setOnClickListener(null)
                    if (action.clickable) {
                        actionButton?.setOnClickListener {
                            callback?.onActionClick()
                        }
                    }
                }
            }
        }
    }

    private fun switchActionStyle(uiModel: ActionUiModel) {
        actionLabel?.text = uiModel.title

        // With a background, the label is neutral_900 on a raised primaryLabelDark card. Without
        // one, the label is primaryLabelDark on a flat, transparent card.
        if(uiModel.hasBackground){
            actionLabel?.setTextColor(ResourcesCompat.getColor(resources, au.com.raltalin.mobilex.core.R.color.neutral_900, null))
            actionButton?.cardElevation = resources.getDimension(R.dimen.card_elevation)
            actionButton?.setCardBackgroundColor(ResourcesCompat.getColor(resources, R.color.primaryLabelDark, null))
        }else{
            actionLabel?.setTextColor(ResourcesCompat.getColor(resources, R.color.primaryLabelDark, null))
            actionButton?.cardElevation = resources.getDimension(R.dimen.zero_card_elevation)
            actionButton?.setCardBackgroundColor(ResourcesCompat.getColor(resources, android.R.color.transparent, null))
        }
    }

    interface ActionCallback {
        fun onActionClick()
    }

    companion object {
        private const val LAYOUT = "extra_layout_res"
        private const val CAPTION = "extra_caption"

        /**
         * Arguments survive fragment recreation, so the model goes in as a JSON string and the
         * layout as an int instead of as constructor parameters.
         */
        fun create(
            uiModel: TutorialUiModel,
            @LayoutRes layoutRes: Int
        ): TutorialCaptionFragment {
            val fragment = TutorialCaptionFragment()

            val bundle = Bundle()
            bundle.putString(
                CAPTION,
                Gson().toJson(uiModel, TutorialUiModel::class.java)
            )
            bundle.putInt(LAYOUT, layoutRes)
            fragment.arguments = bundle

            return fragment
        }
    }

}
