/*
 * Wraps the accessibility activity's layout in a holder with typed fields. inflate loads
 * R.layout.activity_accessibility and hands the result to bind, which looks up the
 * FragmentContainerView with id accessibility_fragment_container and fails with a
 * NullPointerException if it is absent. Callers may also call bind directly on a view already
 * inflated from this layout, so both routes share the same check.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;

public final class ActivityAccessibilityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView accessibilityFragmentContainer;

  private ActivityAccessibilityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView accessibilityFragmentContainer) {
    this.rootView = rootView;
    this.accessibilityFragmentContainer = accessibilityFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccessibilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccessibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, with parent passed only so its layout parameters can be
    // resolved. Attaching happens separately through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_accessibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccessibilityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the shared error path below, with id
    // still holding the resource that was not found.
    missingId: {
      id = R.id.accessibility_fragment_container;
      FragmentContainerView accessibilityFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityFragmentContainer == null) {
        break missingId;
      }

      return new ActivityAccessibilityBinding((ConstraintLayout) rootView,
          accessibilityFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
