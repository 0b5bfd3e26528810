/*
 * Holds the views of the viewholder_explore layout: a card root with a topic image, a topic title
 * and a gradient view. inflate creates the tree and hands it to bind, and bind can also take a
 * root inflated elsewhere. All three children are looked up once, so callers read the public
 * fields instead of searching the tree again.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;

public final class ViewholderExploreBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View gradientView;

  @NonNull
  public final ImageView topicImageView;

  @NonNull
  public final TextView topicTitleView;

  private ViewholderExploreBinding(@NonNull CardView rootView, @NonNull View gradientView,
      @NonNull ImageView topicImageView, @NonNull TextView topicTitleView) {
    this.rootView = rootView;
    this.gradientView = gradientView;
    this.topicImageView = topicImageView;
    this.topicTitleView = topicTitleView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderExploreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach on, LayoutInflater would return the parent instead of this layout's root, so
    // attach is left off here and done by addView.
    View root = inflater.inflate(R.layout.viewholder_explore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderExploreBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its ID.
    int id;
    // Lookups run in field order; if both the image and the title views are absent, the message
    // names topic_image_view, the first one checked.
    missingId: {
      id = R.id.gradient_view;
      View gradientView = ViewBindings.findChildViewById(rootView, id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.topic_image_view;
      ImageView topicImageView = ViewBindings.findChildViewById(rootView, id);
      if (topicImageView == null) {
        break missingId;
      }

      id = R.id.topic_title_view;
      TextView topicTitleView = ViewBindings.findChildViewById(rootView, id);
      if (topicTitleView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root type throws
      // ClassCastException here.
      return new ViewholderExploreBinding((CardView) rootView, gradientView, topicImageView,
          topicTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
