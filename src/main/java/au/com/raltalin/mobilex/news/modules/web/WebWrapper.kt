/*
 * Subclasses Wrapper with no members, giving the web screen its own type.
 */
package au.com.raltalin.mobilex.news.modules.web

import au.com.raltalin.mobilex.news.modules.common.Wrapper

class WebWrapper : Wrapper()
