/*
 * Swaps a fragment into a container view through the sheet's child fragment manager, with an
 * asynchronous commit.
 */
@file:JvmName("BottomSheetWrapperFragmentKt")

package au.com.raltalin.mobilex.news.modules.common

import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

fun BottomSheetDialogFragment.replace(
    containerViewId: Int,
    fragment: Fragment
) = childFragmentManager.beginTransaction().replace(containerViewId, fragment).commit()
