/*
 * Wraps the view tree of the viewholder_empty layout with typed references to its title and
 * description labels. Both inflate overloads end in bind, which finds every child by ID before any
 * instance is built, so a binding that is returned never holds a null view.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;

public final class ViewholderEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descLabel;

  @NonNull
  public final TextView titleLabel;

  /**
   * Private, so instances come only from bind, after each view has been found.
   */
  private ViewholderEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView descLabel,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.descLabel = descLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it instead, so attachToParent true needs a
    // non-null parent. A non-null parent still shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.viewholder_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderEmptyBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its ID.
    int id;
    missingId: {
      id = R.id.desc_label;
      TextView descLabel = ViewBindings.findChildViewById(rootView, id);
      if (descLabel == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new ViewholderEmptyBinding((ConstraintLayout) rootView, descLabel, titleLabel);
    }
    // Reached only through a break, so id is the ID of the first child not found, turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
