/*
 * Puts images into an ImageView. loadUrl fetches a URL with Glide, fitting the image to the view
 * and showing the placeholder while it loads. The setDrawable overloads set whatever drawable the
 * context's getDrawable helper returns for a resource id or key, passing tintRes through.
 */
package au.com.raltalin.mobilex.android.view

import android.graphics.drawable.Drawable
import android.widget.ImageView

import au.com.raltalin.mobilex.android.getDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

fun ImageView.loadUrl(iconUrl: String?,
                      placeholder: Int = 0,
                      callback: ((Boolean) -> Unit)? = null) {
    // A null or empty URL skips Glide. The placeholder is set only when it is non-zero, and the
    // callback gets false at once.
    if (iconUrl.takeIf { it?.isNotEmpty() == true } == null) {
        if (placeholder != 0) {
            setImageResource(placeholder)
        }
        callback?.invoke(false)
    } else {
        val builder = Glide.with(this)
                .load(iconUrl)
                .apply(RequestOptions().optionalFitCenter().placeholder(placeholder).dontAnimate())

        // The listener is added only when a callback is given. It reports false on failure and
        // true once the image is ready.
        callback?.run {
            builder.addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    callback.invoke(false)
                    // Returning false leaves Glide to carry on with its own failure handling on
                    // the target.
                    return false
                }

                // Returning false lets Glide go on to set the resource on the target itself, so the
                // image is shown when a callback is given.
                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    callback.invoke(true)
                    return false
                }
            })
        }

        builder.into(this)
    }
}

/**
 * Does nothing when the helper returns null.
 */
fun ImageView.setDrawable(resId: Int,
                          tintRes: Int? = 0) = context.getDrawable(resId, tintRes)?.let { setImageDrawable(it) }

fun ImageView.setDrawable(forKey: String,
                          tintRes: Int? = 0) = context.getDrawable(forKey, tintRes)?.let { setImageDrawable(it) }
