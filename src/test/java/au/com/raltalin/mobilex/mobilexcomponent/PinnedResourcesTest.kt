/*
 * Checks that the R classes listed in the first test, whose ids are written as literals, match the
 * resources the build packages. Every id must resolve to a resource with the field's name and the
 * nested class's type. The second test then loads one resource of each kind through those ids, so
 * a wrong literal shows up as a wrong value or a failed lookup.
 */
package au.com.raltalin.mobilex.mobilexcomponent

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import au.com.raltalin.mobilex.android.ApplicationDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationDelegate::class)
class PinnedResourcesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun everyLiteralIdOfTheHandWrittenRClassesNamesItsResource() {
        val classes = listOf(
            R::class.java, au.com.raltalin.mobilex.core.R::class.java, au.com.raltalin.mobilex.repo.R::class.java,
            au.com.raltalin.mobilex.player.R::class.java, coil.base.R::class.java
        )
        for (type in classes.flatMap { it.declaredClasses.toList() }) {
            for (field in type.declaredFields) {
                // Each field is a static int id, so null serves as the receiver.
                val id = field.getInt(null)
                // Entry names can hold dots where the field names have underscores, so dots are
                // mapped to underscores before comparing.
                val name = context.resources.getResourceEntryName(id).replace('.', '_')
                assertEquals("${type.name} ${field.name}", field.name, name)
                // Each nested class is named after its resource type, such as color or dimen.
                assertEquals(field.name, type.simpleName, context.resources.getResourceTypeName(id))
            }
        }
    }

    @Test
    fun resourcesLoadThroughTheirLiteralIds() {
        val res = context.resources
        assertEquals(0xFFEAF2FF.toInt(), res.getColor(au.com.raltalin.mobilex.core.R.color.blue_10, null))
        assertEquals(res.getColor(au.com.raltalin.mobilex.core.R.color.blue_400, null), res.getColor(R.color.themeColour, null))
        // Dividing by density turns the pixel size back into dp, so the check holds at any screen
        // density.
        assertEquals(16f, res.getDimension(R.dimen.spacing_16) / res.displayMetrics.density, 0.01f)
        assertEquals("days", res.getQuantityString(R.plurals.timer_days, 2))
        assertEquals("Clear text", res.getString(R.string.content_description_clear_text))
        assertNotNull(res.getDrawable(R.drawable.ic_add, null))
        assertEquals(2, res.obtainTypedArray(R.array.com_google_android_gms_fonts_certs).length())
        assertNotNull(res.getXml(au.com.raltalin.mobilex.player.R.xml.allowed_media_callers))
        assertNotNull(res.getLayout(au.com.raltalin.mobilex.repo.R.layout.layout_card))
    }
}
