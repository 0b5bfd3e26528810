package au.com.raltalin.mobilex.android.navi

/**
 * Implementations turn Arguments into a concrete screen change.
 */
interface Navigator {

    /**
     * Navigates the module. This can involve opening up an activity, initializing a dialog and etc.
     */
    fun navigate(arguments: Arguments, requestCode: Int = 0)

}
