/*
 * Reports a click on the list item at the given adapter position.
 */
package au.com.raltalin.mobilex.android.view.internal

internal interface OnItemClickCallback {
  fun onItemClick(position: Int)
}
