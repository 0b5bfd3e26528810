/*
 * Gives screens a shared base for building their view, showing loading state and navigating.
 * onCreateView builds either a ComposeView that hosts ComposeScreen, or an XML layout from
 * getLayoutResId that is passed to onViewLoad and has pull-to-refresh wired to onRefresh.
 * showSpinner and hideSpinner keep the refresh indicator and the Compose-observable isLoading flag
 * in step. Navigation turns Arguments into an Intent, except that the Browser component opens the
 * payload's "extra_url" instead.
 */
package au.com.raltalin.mobilex.news.modules.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import au.com.raltalin.mobilex.android.AppFragment
import au.com.raltalin.mobilex.android.navi.Arguments
import au.com.raltalin.mobilex.android.navi.Navigator
import au.com.raltalin.mobilex.news.modules.common.model.AlertBannerUiModel
import au.com.raltalin.mobilex.news.utils.pullRefresh

abstract class BaseFragment<ACTOR : Actor<out Scene>>(private val pullRefresh: Boolean = false) :
    AppFragment<ACTOR>(), Navigator {

    /**
     * Assigned only on the XML path of onCreateView; on the Compose path it stays null, so the
     * spinner methods change only isLoading.
     */
    private var refreshLayout: SwipeRefreshLayout? = null

    @Suppress("MemberVisibilityCanBePrivate")
    protected open val compose = false

    @Suppress("MemberVisibilityCanBePrivate")
    protected var isLoading: Boolean by mutableStateOf(false)

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return if (compose) {
            ComposeView(requireContext()).apply {
                // Ties disposal of the composition to destruction of the view tree's lifecycle
                // owner, not to detaching the view.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent { ComposeScreen() }
            }
        } else {
            val layout = getLayoutResId().let { inflater.inflate(it, container, false) }
            layout?.also {
                onViewLoad(it)
                refreshLayout = it.pullRefresh(pullRefresh) { onRefresh() }
            }
        }
    }

    @Composable
    open fun ComposeScreen() {
    }

    override fun navigate(arguments: Arguments, requestCode: Int) {
        // If no Intent is resolved, nothing is started.
        val intent = arguments.resolve(context)
        if (intent != null) {
            // -1 means no result is wanted; navigate(to, from, payload) always passes it.
            if (requestCode != -1) {
                startActivityForResult(intent, requestCode)
            } else {
                startActivity(intent)
            }
        }
    }

    open fun showTitle(text: String?, drawable: String?) {
    }

    open fun dismiss() {
        activity?.finish()
    }

    open fun navigate(to: Component, from: Component?, payload: Map<String, Any?>?) {
        when (to) {
            Component.Browser -> {
                // A missing or non-String "extra_url" reaches showUrl as null.
                activity?.showUrl(payload?.get("extra_url") as? String)
            }

            else -> navigate(to.arguments(payload), -1)
        }
    }

    open fun showAlertBanner(uiModel: AlertBannerUiModel) {
        // Does nothing while the fragment has no activity.
        val context = activity ?: return
        context.showAlertBanner(uiModel) {}
    }

    open fun showSpinner(initial: Boolean) {
        refreshLayout?.isRefreshing = true
        isLoading = true
    }

    open fun hideSpinner() {
        refreshLayout?.isRefreshing = false
        isLoading = false
    }

    @CallSuper
    protected open fun onRefresh() {
    }

    @CallSuper
    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    @CallSuper
    protected open fun onViewLoad(layout: View) {
    }
}
