/*
 * Release channels ranked by priority, from Production at 0 up to Alpha at 2.
 */
package au.com.raltalin.mobilex.data

enum class Release(val priority: Int) {
  Production(0),
  Beta(1),
  Alpha(2);
}
