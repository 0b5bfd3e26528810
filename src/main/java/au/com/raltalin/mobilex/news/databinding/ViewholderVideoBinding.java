/*
 * Holds typed references to the views of the video view-holder layout: a card root with a duration
 * card and text, an image, a name and a tag label. Either inflate overload creates the layout and
 * hands its root to bind, which finds each required child by ID and then builds the binding or
 * throws, naming the first view it could not find.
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

public final class ViewholderVideoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView durationLayout;

  @NonNull
  public final TextView durationView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView tagLabel;

  private ViewholderVideoBinding(@NonNull CardView rootView, @NonNull CardView durationLayout,
      @NonNull TextView durationView, @NonNull ImageView imageView, @NonNull TextView nameView,
      @NonNull TextView tagLabel) {
    this.rootView = rootView;
    this.durationLayout = durationLayout;
    this.durationView = durationView;
    this.imageView = imageView;
    this.nameView = nameView;
    this.tagLabel = tagLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is built without a parent, so it gets no layout params from one and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can take layout params from it without
    // attaching. Attaching is done below, so bind always gets the layout root. If attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.viewholder_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it still holds the ID that failed. The
    // lookups run in a fixed order, so only the first missing view is reported.
    missingId: {
      id = R.id.duration_layout;
      CardView durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.duration_view;
      TextView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.tag_label;
      TextView tagLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagLabel == null) {
        break missingId;
      }

      // If the layout root is not a CardView, this throws ClassCastException even though every
      // child was found.
      return new ViewholderVideoBinding((CardView) rootView, durationLayout, durationView,
          imageView, nameView, tagLabel);
    }
    // For example, if name_view is absent, id equals R.id.name_view and the message ends with that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
