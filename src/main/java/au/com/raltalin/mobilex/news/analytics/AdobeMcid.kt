/*
 * Reads the Marketing Cloud ID from the Adobe Visitor API each time the property is accessed.
 */
package au.com.raltalin.mobilex.news.analytics

import au.com.raltalin.mobilex.userdata.UserData
import com.adobe.mobile.Visitor

class AdobeMcid(userData: UserData) {

    val mcid get() = Visitor.getMarketingCloudId()

}
