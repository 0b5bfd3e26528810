/*
 * Parameterized Robolectric test that runs once per listed view-binding class. For each class it
 * calls the generated static inflate(LayoutInflater, ViewGroup, boolean) by reflection inside a
 * context themed with AppTheme. It then checks that every public View-typed field of the binding
 * is non-null. A new binding is only covered once it is added to bindings(), and the {0} name
 * pattern puts the class in each test's name.
 */
package au.com.raltalin.mobilex.news.databinding

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import au.com.raltalin.mobilex.news.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Each binding's layout inflates under the app theme and binds: every view the binding looks up is
 * there with the class it declares.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(application = Application::class)
class BindingLayoutsTest(private val binding: Class<out ViewBinding>) {

    @Test
    fun inflatesAndBinds() {
        // The wrapper makes theme attributes in the layouts resolve against AppTheme, since the
        // configured Application is a plain one with no app theme.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        // javaPrimitiveType gives the primitive boolean, which the generated signature uses; with
        // the boxed Boolean class, getMethod would find no match and throw NoSuchMethodException.
        val inflate = binding.getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        )
        // inflate is static, so the receiver is null. The FrameLayout parent supplies layout
        // params, while false keeps the inflated view unattached.
        val bound = inflate.invoke(null, LayoutInflater.from(context), FrameLayout(context), false) as ViewBinding

        // fields lists public fields, inherited ones included. The filter keeps only View-typed
        // ones, so a field holding a nested binding is not itself checked here.
        binding.fields.filter { View::class.java.isAssignableFrom(it.type) }.forEach {
            // The field name is the failure message, so a null names the view id the layout lacks.
            assertNotNull(it.name, it.get(bound))
        }
    }

    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun bindings(): List<Array<Any>> = listOf(
            ActivityAccessibilityBinding::class.java,
            ActivityAlertsBinding::class.java,
            ActivityArticlesBinding::class.java,
            ActivityBaseBinding::class.java,
            ActivityMainBinding::class.java,
            ActivityNewsletterBinding::class.java,
            ActivityPlayerBinding::class.java,
            ActivityTutorialBinding::class.java,
            ActivityWebBinding::class.java,
            ActivityWidgetBinding::class.java,
            ArticleWebViewBinding::class.java,
            FragmentAccessibilityBinding::class.java,
            FragmentArticleBinding::class.java,
            LayerSearchBinding::class.java,
            LayerSearchBoxBinding::class.java,
            LayerTabsBinding::class.java,
            LayerToolbarBinding::class.java,
            LayerUpcomingFeedBinding::class.java,
            LayoutAlertBannerBinding::class.java,
            LayoutModalBottomSheetBinding::class.java,
            TabItemBinding::class.java,
            ViewholderAdsBinding::class.java,
            ViewholderBubbleBinding::class.java,
            ViewholderEmptyBinding::class.java,
            ViewholderExploreBinding::class.java,
            ViewholderFeedBinding::class.java,
            ViewholderHeroBinding::class.java,
            ViewholderSectionBinding::class.java,
            ViewholderSettingBinding::class.java,
            ViewholderStoryBinding::class.java,
            ViewholderSubscriptionBinding::class.java,
            ViewholderTitleBinding::class.java,
            ViewholderToggleBinding::class.java,
            ViewholderVideoBinding::class.java,
        ).map { arrayOf<Any>(it) }
    }
}
