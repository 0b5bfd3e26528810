/*
 * Binds the viewholder_feed layout: a card root holding an image inside its own inner card, a
 * progress bar, a badge, an arrow image and title and time texts. Callers get the tree from an
 * inflate overload, or pass any root to bind, and then work through the seven public fields. bind
 * checks all seven IDs before building the object, so a layout missing any of them fails at bind
 * time rather than later when a field is used.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;
import au.com.raltalin.mobilex.news.widgets.BadgeView;

public final class ViewholderFeedBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final BadgeView badgeView;

  @NonNull
  public final CardView imageLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  /**
   * Only bind calls this, after each argument has been checked non-null.
   */
  private ViewholderFeedBinding(@NonNull CardView rootView, @NonNull ImageView arrowImage,
      @NonNull BadgeView badgeView, @NonNull CardView imageLayout, @NonNull ImageView imageView,
      @NonNull ProgressBar progressBar, @NonNull TextView timeView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.badgeView = badgeView;
    this.imageLayout = imageLayout;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView, since the flag is honoured by hand
    // and not by the inflater.
    View root = inflater.inflate(R.layout.viewholder_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderFeedBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its ID.
    int id;
    // Seven lookups in order; with arrow_image present but badge_view absent, control leaves at
    // the second check and id holds badge_view's ID when the message is built.
    missingId: {
      id = R.id.arrow_image;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.badge_view;
      BadgeView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.image_layout;
      // A second CardView, separate from the root card, found like the other children by its own
      // ID.
      CardView imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      return new ViewholderFeedBinding((CardView) rootView, arrowImage, badgeView, imageLayout,
          imageView, progressBar, timeView, titleView);
    }
    // getResourceName gives a name of the form package:type/entry for the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
