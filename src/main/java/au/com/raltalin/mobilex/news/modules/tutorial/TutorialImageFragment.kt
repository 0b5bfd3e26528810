/*
 * Shows one tutorial illustration. create() stores the model's illustration resource name and a
 * layout resource in the arguments, and onCreateView inflates that layout. onViewCreated resolves
 * the name to a drawable id through getDrawableRes, sets it on the view with id image, then
 * resizes that view using decodeBitmap. If the layout lacks that view or the name does not
 * resolve, the image is neither set nor resized.
 */
package au.com.raltalin.mobilex.news.modules.tutorial

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import au.com.raltalin.mobilex.android.getDrawableRes
import au.com.raltalin.mobilex.news.R
import au.com.raltalin.mobilex.news.modules.tutorial.model.TutorialUiModel

internal class TutorialImageFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(arguments?.getInt(LAYOUT) ?: 0, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageView = view.findViewById<ImageView>(R.id.image) ?: return
        arguments?.run {
            context?.getDrawableRes(getString(IMAGE))?.run {
                imageView.setImageResource(this)
                decodeBitmap(this).run {
                    // The cast requires the image's layout params to be MarginLayoutParams. Any
                    // other params type throws ClassCastException.
                    val layoutParams = imageView.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.width = first
                    layoutParams.height = second
                    // Assigning layoutParams again makes the view request a new layout with the
                    // changed width and height.
                    imageView.layoutParams = imageView.layoutParams
                }
            }
        }
    }

    // Sizes the image to a share of the screen height, keeping its aspect ratio.
    private fun decodeBitmap(imageResource: Int): Pair<Int, Int> {
        val options = BitmapFactory.Options()
        // This height is PERCENTAGE_HEIGHT_IMAGE of the full display height, not of the fragment's
        // container.
        val requiredHeight: Int = (resources.displayMetrics.heightPixels * PERCENTAGE_HEIGHT_IMAGE).toInt()

        // With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight and
        // allocates no pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(resources, imageResource, options)

        val imageWidth: Int = options.outWidth
        val imageHeight: Int = options.outHeight

        // For example, a 2000 px tall screen gives requiredHeight 1500. An 800 px tall, 400 px
        // wide image has a height-to-width ratio of 2.0, so requiredWidth is 750.
        val requiredWidth = (requiredHeight / (imageHeight.toDouble() / imageWidth)).toInt()


        options.inJustDecodeBounds = false
        BitmapFactory.decodeResource(resources, id, options)

        return Pair(requiredWidth, requiredHeight)
    }

    companion object {
        /**
         * This is the fraction of displayMetrics.heightPixels that the image height takes.
         */
        private const val PERCENTAGE_HEIGHT_IMAGE = 0.75
        private const val LAYOUT = "extra_layout_res"
        private const val IMAGE = "extra_image"
        fun create(
            uiModel: TutorialUiModel,
            @LayoutRes layoutRes: Int
        ): TutorialImageFragment {
            val fragment = TutorialImageFragment()

            val bundle = Bundle()
            bundle.putString(IMAGE, uiModel.illustrationResource)
            bundle.putInt(LAYOUT, layoutRes)
            fragment.arguments = bundle

            return fragment
        }
    }
}
