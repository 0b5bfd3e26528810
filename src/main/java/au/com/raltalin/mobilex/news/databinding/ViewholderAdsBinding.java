/*
 * Binds the viewholder_ads layout, whose LinearLayout root holds a FrameLayout container and a
 * divider View. inflate builds the tree and passes it to bind, which finds both children by ID.
 * adsLayout is not looked up: it is the root itself, so it and getRoot return the same
 * LinearLayout.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;

/**
 * A view binding class for the viewholder_ads.xml layout resource
 */
public final class ViewholderAdsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final View adsDivider;

  /**
   * Same object as the root; bind fills it from the root view rather than by ID.
   */
  @NonNull
  public final LinearLayout adsLayout;

  private ViewholderAdsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull View adsDivider,
      @NonNull LinearLayout adsLayout) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adsDivider = adsDivider;
    this.adsLayout = adsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.viewholder_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderAdsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ad_container is checked before ads_divider, so when both are missing the error names
      // ad_container only.
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ads_divider;
      View adsDivider = ViewBindings.findChildViewById(rootView, id);
      if (adsDivider == null) {
        break missingId;
      }

      // The root is reused instead of looked up, so there is no null check; the cast fails with a
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout adsLayout = (LinearLayout) rootView;

      // rootView and adsLayout receive the same LinearLayout instance.
      return new ViewholderAdsBinding((LinearLayout) rootView, adContainer, adsDivider, adsLayout);
    }
    // Only reached by a break, with id holding the missing child's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
