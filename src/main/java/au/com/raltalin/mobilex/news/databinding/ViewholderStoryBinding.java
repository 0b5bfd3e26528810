/*
 * Binds the viewholder_story layout, a ConstraintLayout root whose children include an image card,
 * an inner content layout, an image, tag and title labels, a divider and two badges, one at the
 * top and one at the bottom. Both inflate overloads create the tree and then defer to bind, the
 * single place where children are found and the private constructor is called. Any one of the
 * eight required children missing makes bind throw, so no partly filled binding is ever returned.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;
import au.com.raltalin.mobilex.news.widgets.BadgeView;

public final class ViewholderStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both badges share the BadgeView type; only their IDs, bottom_badge_view and top_badge_view,
   * tell them apart.
   */
  @NonNull
  public final BadgeView bottomBadgeView;

  @NonNull
  public final CardView cardLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tagLabel;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final BadgeView topBadgeView;

  private ViewholderStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull BadgeView bottomBadgeView, @NonNull CardView cardLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull View divider, @NonNull ImageView imageView,
      @NonNull TextView tagLabel, @NonNull TextView titleLabel, @NonNull BadgeView topBadgeView) {
    this.rootView = rootView;
    this.bottomBadgeView = bottomBadgeView;
    this.cardLayout = cardLayout;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.imageView = imageView;
    this.tagLabel = tagLabel;
    this.titleLabel = titleLabel;
    this.topBadgeView = topBadgeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is accepted here only while attachToParent is false, since addView is then
    // skipped.
    View root = inflater.inflate(R.layout.viewholder_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderStoryBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its ID.
    int id;
    // Lookups follow field order; for a layout missing both divider and top_badge_view, control
    // breaks at the divider check and the message names divider.
    missingId: {
      id = R.id.bottom_badge_view;
      BadgeView bottomBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBadgeView == null) {
        break missingId;
      }

      id = R.id.card_layout;
      CardView cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // divider is typed as plain View, so a view of any type carrying this ID passes.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tag_label;
      TextView tagLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagLabel == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.top_badge_view;
      BadgeView topBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (topBadgeView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a different root type throws ClassCastException
      // rather than the missing-view error.
      return new ViewholderStoryBinding((ConstraintLayout) rootView, bottomBadgeView, cardLayout,
          contentLayout, divider, imageView, tagLabel, titleLabel, topBadgeView);
    }
    // id still holds the last ID assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
