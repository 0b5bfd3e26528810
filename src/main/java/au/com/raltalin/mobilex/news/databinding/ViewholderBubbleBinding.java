/*
 * Gives typed, non-null access to the five child views of the viewholder_bubble layout, whose root
 * must be a ConstraintLayout. inflate builds the tree and passes its root to bind. bind looks up
 * each child by id in order and calls the private constructor only when all five are present;
 * otherwise it throws, naming the first missing id.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;
import au.com.raltalin.mobilex.news.widgets.BadgeView;

public final class ViewholderBubbleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BadgeView badgeView;

  @NonNull
  public final View bubbleCircle;

  @NonNull
  public final ImageView bubbleIcon;

  @NonNull
  public final ProgressBar bubbleOutline;

  @NonNull
  public final TextView bubbleTitle;

  private ViewholderBubbleBinding(@NonNull ConstraintLayout rootView,
      @NonNull BadgeView badgeView, @NonNull View bubbleCircle, @NonNull ImageView bubbleIcon,
      @NonNull ProgressBar bubbleOutline, @NonNull TextView bubbleTitle) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.bubbleCircle = bubbleCircle;
    this.bubbleIcon = bubbleIcon;
    this.bubbleOutline = bubbleOutline;
    this.bubbleTitle = bubbleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root itself. A non-null parent is
    // needed when attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.viewholder_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderBubbleBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order badge_view, bubble_circle, bubble_icon, bubble_outline,
    // bubble_title. id tracks the current lookup, so a break leaves it pointing at the first
    // absent view.
    missingId: {
      id = R.id.badge_view;
      BadgeView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.bubble_circle;
      View bubbleCircle = ViewBindings.findChildViewById(rootView, id);
      if (bubbleCircle == null) {
        break missingId;
      }

      id = R.id.bubble_icon;
      ImageView bubbleIcon = ViewBindings.findChildViewById(rootView, id);
      if (bubbleIcon == null) {
        break missingId;
      }

      id = R.id.bubble_outline;
      ProgressBar bubbleOutline = ViewBindings.findChildViewById(rootView, id);
      if (bubbleOutline == null) {
        break missingId;
      }

      id = R.id.bubble_title;
      TextView bubbleTitle = ViewBindings.findChildViewById(rootView, id);
      if (bubbleTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all five lookups succeed, so a wrong
      // root type shows up as ClassCastException only when no child is missing.
      return new ViewholderBubbleBinding((ConstraintLayout) rootView, badgeView, bubbleCircle,
          bubbleIcon, bubbleOutline, bubbleTitle);
    }
    // For example, a layout without bubble_icon reaches this line with id set to R.id.bubble_icon,
    // and the message ends in ":id/bubble_icon".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
