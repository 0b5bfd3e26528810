/*
 * Shows one tutorial page. create packs a model's illustration, title, caption, action title and
 * layout into the fragment arguments, and onCreateView reads them back to fill the image, texts
 * and action button. The image is decoded in two passes: bounds first, then downsampled to about
 * two fifths of the screen width. Action clicks go to the hosting context when it implements
 * ActionCallback.
 */
package au.com.raltalin.mobilex.news.modules.tutorial

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.tutorial.model.TutorialUiModel

private const val IMAGE = "extra_image"
private const val TITLE = "extra_title"
private const val SUBTITLE = "extra_subtitle"
private const val ACTTITLE = "extra_action_title"
private const val LAYOUT = "extra_layout_res"

class TutorialFragment : Fragment() {

    companion object {
        fun create(uiModel: TutorialUiModel, @LayoutRes layoutRes: Int) = TutorialFragment().apply {
            arguments = bundleOf(
                IMAGE to uiModel.illustrationResource,
                TITLE to uiModel.title,
                SUBTITLE to uiModel.caption,
                ACTTITLE to uiModel.action?.title,
                LAYOUT to layoutRes
            )
        }
    }

    /**
     * This is resolved on each access, so it is null before attach or when the context lacks
     * ActionCallback, and a click is then dropped.
     */
    private val callback get() = context as? ActionCallback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(arguments?.getInt(LAYOUT) ?: 0, container, false)?.also { rootView ->
            arguments?.apply {
                decodeBitmap(rootView.context.getDrawableRes(this.getString(IMAGE)))?.let {
                    rootView.findViewById<ImageView>(R.id.image)?.setImageBitmap(it)
                }
                rootView.findViewById<TextView>(R.id.title)?.setText(this.getString(TITLE))
                rootView.findViewById<TextView>(R.id.subtitle)?.setText(this.getString(SUBTITLE))
                val actionView = rootView.findViewById<View>(R.id.action_button)
                rootView.findViewById<TextView>(R.id.action_label)?.apply {
                    val actionTitle = getString(ACTTITLE)
                    this@apply.text = actionTitle
                    // A null or blank action title hides the button but keeps its space, because
                    // it is set to INVISIBLE rather than GONE.
                    actionView?.visibility = if (!actionTitle.isNullOrBlank()) View.VISIBLE else View.INVISIBLE
                    actionView?.setOnClickListener { _ ->
                        callback?.onActionClick()
                    }
                }
            }
        }
    }

    private fun decodeBitmap(imageId: Int?): Bitmap? = imageId?.takeIf { it != 0 }?.let { id ->
        val options = BitmapFactory.Options().apply {
            this.inJustDecodeBounds = true
        }
        BitmapFactory.decodeResource(resources, id, options)
        val size = resources.displayMetrics.widthPixels * 2 / 5
        // The target height keeps the aspect ratio. For example, a 1080 px screen gives a width of
        // 432, so a 2000x1000 image targets 432x216.
        options.inSampleSize = this.calculateInSampleSize(options, size, options.outHeight * size / options.outWidth)
        options.inJustDecodeBounds = false
        return@let BitmapFactory.decodeResource(resources, id, options)
    }

    /**
     * The factor doubles while the halved image divided by it still meets both targets. For
     * 2000x1000 against 432x216 the halves are 1000x500. Factor 1 becomes 2, then 4, and at 4 the
     * height of 125 falls below 216, so the result is 4 and the image decodes to 500x250.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val outHeight = options.outHeight
        val outWidth = options.outWidth
        var inSampleSize = 1
        if (outHeight > reqHeight || outWidth > reqWidth) {
            val halfHeight: Int = outHeight / 2
            val halfWidth: Int = outWidth / 2
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    interface ActionCallback {
        fun onActionClick()
    }
}
