/*
 * Binds the layer_upcoming_feed layout, whose CardView root holds ten child views: text views for
 * description, live-in, name, time and title, a divider, a ConstraintLayout details area, an image
 * and two nested CardViews. inflate builds the tree and passes it to bind. bind finds each child
 * by ID in a fixed order and builds the instance only when all ten are present; otherwise it
 * throws naming the first missing ID.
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

/**
 * A view binding class for the layer_upcoming_feed.xml layout resource
 */
public final class LayerUpcomingFeedBinding implements ViewBinding {
  /**
   * The outer card that getRoot returns; imageLayout and liveInViewCard are separate nested
   * CardViews found by ID.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout heroDetailsLayout;

  @NonNull
  public final CardView imageLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView liveInView;

  @NonNull
  public final CardView liveInViewCard;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, which is why all
   * fields can be marked non-null.
   */
  private LayerUpcomingFeedBinding(@NonNull CardView rootView, @NonNull TextView descriptionView,
      @NonNull View dividerView, @NonNull ConstraintLayout heroDetailsLayout,
      @NonNull CardView imageLayout, @NonNull ImageView imageView, @NonNull TextView liveInView,
      @NonNull CardView liveInViewCard, @NonNull TextView nameView, @NonNull TextView timeView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.dividerView = dividerView;
    this.heroDetailsLayout = heroDetailsLayout;
    this.imageLayout = imageLayout;
    this.imageView = imageView;
    this.liveInView = liveInView;
    this.liveInViewCard = liveInViewCard;
    this.nameView = nameView;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerUpcomingFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerUpcomingFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the card root itself; a parent is needed
    // below only when attachToParent is true.
    View root = inflater.inflate(R.layout.layer_upcoming_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerUpcomingFeedBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to the error code after this block, with id holding the ID
    // that was being searched for.
    missingId: {
      // Order is description, divider, hero details, image layout, image, live-in, live-in card,
      // name, time, title. If image_view is missing, the first four are found, the error names
      // image_view and the last five are never searched.
      id = R.id.description_view;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.hero_details_layout;
      ConstraintLayout heroDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (heroDetailsLayout == null) {
        break missingId;
      }

      // A CardView inside the root card, not the root itself.
      id = R.id.image_layout;
      CardView imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.live_in_view;
      TextView liveInView = ViewBindings.findChildViewById(rootView, id);
      if (liveInView == null) {
        break missingId;
      }

      // A second nested CardView, kept apart from the liveInView text it is named after.
      id = R.id.live_in_view_card;
      CardView liveInViewCard = ViewBindings.findChildViewById(rootView, id);
      if (liveInViewCard == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast assumes a CardView root; any other type fails with a ClassCastException.
      return new LayerUpcomingFeedBinding((CardView) rootView, descriptionView, dividerView,
          heroDetailsLayout, imageLayout, imageView, liveInView, liveInViewCard, nameView, timeView,
          titleView);
    }
    // getResourceName gives the full resource name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
