/*
 * Binds the card layout: a Material card root holding hero and thumbnail images, an inner
 * constraint layout, and title and body text. inflate builds the layout and passes its root to
 * bind. bind finds each child by ID, then either constructs the binding or throws, naming the
 * first missing view. cardViewContainer is never looked up; it is the root view itself, so it and
 * getRoot return the same object.
 */
package au.com.raltalin.mobilex.repo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.components.simple.BasicText;
import au.com.raltalin.mobilex.repo.R;

import com.google.android.material.card.MaterialCardView;

public final class LayoutCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is always the same instance as rootView, because bind assigns the root to both fields.
   */
  @NonNull
  public final MaterialCardView cardViewContainer;

  @NonNull
  public final AppCompatImageView imageViewHero;

  @NonNull
  public final AppCompatImageView imageViewThumbnail;

  @NonNull
  public final ConstraintLayout layoutCard;

  @NonNull
  public final BasicText textViewBody;

  @NonNull
  public final BasicText textViewTitle;

  private LayoutCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardViewContainer, @NonNull AppCompatImageView imageViewHero,
      @NonNull AppCompatImageView imageViewThumbnail, @NonNull ConstraintLayout layoutCard,
      @NonNull BasicText textViewBody, @NonNull BasicText textViewTitle) {
    this.rootView = rootView;
    this.cardViewContainer = cardViewContainer;
    this.imageViewHero = imageViewHero;
    this.imageViewThumbnail = imageViewThumbnail;
    this.layoutCard = layoutCard;
    this.textViewBody = textViewBody;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is built without a parent, so it gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so its layout params can be used without attaching.
    // Attaching is done separately, so bind receives the layout root. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.layout_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so when a lookup returns null and the block exits, id names
    // the view that failed. Lookups go in this order, so only the first absent view is reported.
    missingId: {
      // The container is taken to be the root rather than searched for among its children. A root
      // that is not a MaterialCardView throws ClassCastException before any lookup runs.
      MaterialCardView cardViewContainer = (MaterialCardView) rootView;

      id = R.id.image_view_hero;
      AppCompatImageView imageViewHero = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHero == null) {
        break missingId;
      }

      id = R.id.image_view_thumbnail;
      AppCompatImageView imageViewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThumbnail == null) {
        break missingId;
      }

      id = R.id.layout_card;
      ConstraintLayout layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }

      id = R.id.text_view_body;
      // The lookup's result type is inferred from the variable. A view with this ID that is not a
      // BasicText fails with ClassCastException at this assignment, not with the missing-view
      // error.
      BasicText textViewBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewBody == null) {
        break missingId;
      }

      id = R.id.text_view_title;
      BasicText textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      return new LayoutCardBinding((MaterialCardView) rootView, cardViewContainer, imageViewHero,
          imageViewThumbnail, layoutCard, textViewBody, textViewTitle);
    }
    // For example, if only text_view_title is absent, all earlier lookups succeed and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
