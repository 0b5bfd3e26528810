/*
 * Binds the tab_item layout, whose ConstraintLayout root holds a BadgeView, an icon ImageView and
 * a label TextView. inflate builds the tree and passes it to bind. bind finds the three children
 * by ID in order and throws a NullPointerException naming the first one that is missing.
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
import au.com.raltalin.mobilex.news.widgets.BadgeView;

/**
 * A view binding class for the tab_item.xml layout resource
 */
public final class TabItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A BadgeView found by ID; bind fails if the view with that ID is missing from the tree.
   */
  @NonNull
  public final BadgeView badgeView;

  @NonNull
  public final ImageView tabIcon;

  @NonNull
  public final TextView tabText;

  private TabItemBinding(@NonNull ConstraintLayout rootView, @NonNull BadgeView badgeView,
      @NonNull ImageView tabIcon, @NonNull TextView tabText) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.tabIcon = tabIcon;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the tab's root; attaching to the parent by
    // hand needs a non-null parent.
    View root = inflater.inflate(R.layout.tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order is badge, icon, text. If tab_icon is missing, the badge is found, the error names
      // tab_icon and tab_text is never searched.
      id = R.id.badge_view;
      BadgeView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.tab_icon;
      ImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      id = R.id.tab_text;
      TextView tabText = ViewBindings.findChildViewById(rootView, id);
      if (tabText == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other type fails with a ClassCastException.
      return new TabItemBinding((ConstraintLayout) rootView, badgeView, tabIcon, tabText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id holds the ID of the missing child at this point.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
