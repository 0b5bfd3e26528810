/*
 * Binds the layout_alert_banner layout, whose MaterialCardView root holds a thumbnail
 * MaterialCardView, close and thumbnail AppCompatImageViews and title and body TextViews. inflate
 * builds the tree and passes it to bind. bind finds five children by ID and throws naming the
 * first missing one. cardViewContainer is not looked up: it is the root card itself, so it and
 * getRoot return the same object.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;

import com.google.android.material.card.MaterialCardView;

/**
 * A view binding class for the layout_alert_banner.xml layout resource
 */
public final class LayoutAlertBannerBinding implements ViewBinding {
  /**
   * Same object as the public cardViewContainer field.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Set from the root view in bind, not from an ID lookup.
   */
  @NonNull
  public final MaterialCardView cardViewContainer;

  /**
   * A second MaterialCardView nested inside the root, found by ID.
   */
  @NonNull
  public final MaterialCardView cardViewThumbnail;

  @NonNull
  public final AppCompatImageView imageViewClose;

  @NonNull
  public final AppCompatImageView imageViewThumbnail;

  @NonNull
  public final TextView textViewBody;

  @NonNull
  public final TextView textViewTitle;

  private LayoutAlertBannerBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardViewContainer, @NonNull MaterialCardView cardViewThumbnail,
      @NonNull AppCompatImageView imageViewClose, @NonNull AppCompatImageView imageViewThumbnail,
      @NonNull TextView textViewBody, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.cardViewContainer = cardViewContainer;
    this.cardViewThumbnail = cardViewThumbnail;
    this.imageViewClose = imageViewClose;
    this.imageViewThumbnail = imageViewThumbnail;
    this.textViewBody = textViewBody;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlertBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlertBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the card root, which bind casts; attaching
    // by hand below needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_alert_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlertBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup and throws a ClassCastException if the root is not a
      // MaterialCardView. No break can happen before id is first assigned on the next statement.
      MaterialCardView cardViewContainer = (MaterialCardView) rootView;

      // Lookups run in order: card_view_thumbnail, image_view_close, image_view_thumbnail,
      // text_view_body, text_view_title. If text_view_body is missing, the message names it and
      // text_view_title is never searched.
      id = R.id.card_view_thumbnail;
      MaterialCardView cardViewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (cardViewThumbnail == null) {
        break missingId;
      }

      id = R.id.image_view_close;
      AppCompatImageView imageViewClose = ViewBindings.findChildViewById(rootView, id);
      if (imageViewClose == null) {
        break missingId;
      }

      id = R.id.image_view_thumbnail;
      AppCompatImageView imageViewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThumbnail == null) {
        break missingId;
      }

      id = R.id.text_view_body;
      TextView textViewBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewBody == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // rootView and cardViewContainer receive the same card instance.
      return new LayoutAlertBannerBinding((MaterialCardView) rootView, cardViewContainer,
          cardViewThumbnail, imageViewClose, imageViewThumbnail, textViewBody, textViewTitle);
    }
    // Only reached by a break, with id holding the ID of the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
