package au.com.raltalin.mobilex.player.audio

import android.content.Context
import androidx.annotation.XmlRes
import org.xmlpull.v1.XmlPullParser

/**
 * The apps allowed to connect to the audio session: the app itself and those read once from an XML
 * resource in which every element with a package attribute names one of them.
 */
internal class CallerValidator(context: Context, @XmlRes xmlRes: Int) {

    private val ownPackage: String = context.packageName

    private val allowedPackages: Set<String> = context.resources.getXml(xmlRes).use { parser ->
        buildSet {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG) {
                    parser.getAttributeValue(null, "package")?.let { add(it) }
                }
            }
        }
    }

    fun isAllowed(packageName: String): Boolean = packageName == ownPackage || packageName in allowedPackages
}
