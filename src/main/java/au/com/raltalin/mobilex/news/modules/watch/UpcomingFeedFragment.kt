/*
 * Shows a bottom sheet describing a stream that has not gone live yet. The caller creates the
 * fragment, hands it a model through configure and then shows it. onCreate applies the sheet
 * theme, onCreateView inflates the layout, and onViewCreated copies the model's image, title,
 * time, on-air text, name and description into the views. configure must run before the view is
 * created, because the model is read only once, in onViewCreated.
 */
package au.com.raltalin.mobilex.news.modules.watch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import au.com.raltalin.mobilex.android.view.loadUrl
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.watch.model.UpcomingUiModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * This bottom sheet dialogue shows a live on air stream that has not gone live yet.
 */
class UpcomingFeedFragment : BottomSheetDialogFragment() {

    /**
     * Each view is found through the fragment's view on first access and then cached by lazy, so a
     * null found before the view exists would stay cached.
     */
    private val imageView by lazy { view?.findViewById<ImageView>(R.id.image_view) }
    private val titleView by lazy { view?.findViewById<TextView>(R.id.title_view) }
    private val timeView by lazy { view?.findViewById<TextView>(R.id.time_view) }
    private val liveInView by lazy { view?.findViewById<TextView>(R.id.live_in_view) }
    private val nameView by lazy { view?.findViewById<TextView>(R.id.name_view) }
    private val descriptionView by lazy { view?.findViewById<TextView>(R.id.description_view) }

    /**
     * Set by configure; while it is null, every text view receives null.
     */
    private var uiModel: UpcomingUiModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.SBSBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layer_upcoming_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        imageView?.loadUrl(uiModel?.imageUrl, R.drawable.placeholder)
        titleView?.text = uiModel?.title
        timeView?.text = uiModel?.dateTime
        liveInView?.text = uiModel?.onAir
        nameView?.text = uiModel?.name
        descriptionView?.text = uiModel?.desc
    }

    fun configure(uiModel: UpcomingUiModel) {
        this.uiModel = uiModel
    }

    companion object {
        const val TAG = "UpcomingFeedFragment"
    }
}
