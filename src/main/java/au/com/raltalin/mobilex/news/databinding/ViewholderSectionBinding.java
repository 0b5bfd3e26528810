/*
 * Binds the viewholder_section layout, whose ConstraintLayout root holds an inner title layout, a
 * title text, an arrow image and a divider. Instances come from bind, reached directly or through
 * either inflate overload, and exist only after all four children have been found.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;

public final class ViewholderSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionArrow;

  @NonNull
  public final View dividerView;

  /**
   * A second ConstraintLayout, separate from rootView, which is what getRoot returns instead.
   */
  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView titleView;

  private ViewholderSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionArrow, @NonNull View dividerView,
      @NonNull ConstraintLayout titleLayout, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.actionArrow = actionArrow;
    this.dividerView = dividerView;
    this.titleLayout = titleLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is done with addView rather than by the inflater, so the inflate result is always the
    // layout root that bind expects; a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.viewholder_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderSectionBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its ID.
    int id;
    // Checks run action_arrow, divider_view, title_layout, title_view; if only title_view is
    // missing, the first three pass and the error names title_view.
    missingId: {
      id = R.id.action_arrow;
      ImageView actionArrow = ViewBindings.findChildViewById(rootView, id);
      if (actionArrow == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ViewholderSectionBinding((ConstraintLayout) rootView, actionArrow, dividerView,
          titleLayout, titleView);
    }
    // Only a break reaches here, so the throw always reports the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
