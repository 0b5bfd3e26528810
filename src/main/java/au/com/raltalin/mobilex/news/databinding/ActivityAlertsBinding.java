/*
 * Binds the alerts activity layout, whose root is a ConstraintLayout holding one
 * FragmentContainerView with id alerts_fragment_container. Both inflate overloads end in bind.
 * Holding the container in a final field lets the activity place its fragment there without
 * repeating the lookup.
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

public final class ActivityAlertsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView alertsFragmentContainer;

  private ActivityAlertsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView alertsFragmentContainer) {
    this.rootView = rootView;
    this.alertsFragmentContainer = alertsFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the result is never attached, so the caller
    // must add getRoot() to the screen itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlertsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before the lookup so that, if the container is missing, the error path can
      // report exactly this resource.
      id = R.id.alerts_fragment_container;
      FragmentContainerView alertsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (alertsFragmentContainer == null) {
        break missingId;
      }

      return new ActivityAlertsBinding((ConstraintLayout) rootView, alertsFragmentContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing
    // container gives the message "Missing required view with ID: " followed by that name for
    // alerts_fragment_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
