/*
 * Binds the layer_toolbar layout, whose root is a Toolbar holding a media route button, a
 * ConstraintLayout nav bar, an icon, two AppCompatTextView icons and a title. inflate builds the
 * tree, and bind finds six children by ID in order, failing on the first missing one.
 * toolbarLayout is not looked up: it is the root itself, so it and getRoot return the same
 * Toolbar.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;

/**
 * A view binding class for the layer_toolbar.xml layout resource
 */
public final class LayerToolbarBinding implements ViewBinding {
  /**
   * The layout's root; the same object is also exposed publicly as toolbarLayout.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ConstraintLayout navBarLayout;

  @NonNull
  public final ImageView toolbarIcon;

  /**
   * Set from the root view in bind rather than from an ID lookup, so it can never be missing once
   * the root cast succeeds.
   */
  @NonNull
  public final Toolbar toolbarLayout;

  @NonNull
  public final AppCompatTextView toolbarRightIcon;

  @NonNull
  public final AppCompatTextView toolbarSecondaryIcon;

  @NonNull
  public final TextView toolbarTitle;

  private LayerToolbarBinding(@NonNull Toolbar rootView,
      @NonNull MediaRouteButton mediaRouteButton, @NonNull ConstraintLayout navBarLayout,
      @NonNull ImageView toolbarIcon, @NonNull Toolbar toolbarLayout,
      @NonNull AppCompatTextView toolbarRightIcon, @NonNull AppCompatTextView toolbarSecondaryIcon,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.mediaRouteButton = mediaRouteButton;
    this.navBarLayout = navBarLayout;
    this.toolbarIcon = toolbarIcon;
    this.toolbarLayout = toolbarLayout;
    this.toolbarRightIcon = toolbarRightIcon;
    this.toolbarSecondaryIcon = toolbarSecondaryIcon;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root rather than the parent,
    // which bind needs in order to cast it to Toolbar.
    View root = inflater.inflate(R.layout.layer_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerToolbarBinding bind(@NonNull View rootView) {
    // id tracks the ID of the lookup in progress, so the error below names the view that was not
    // found.
    int id;
    missingId: {
      // Lookups run in this order: media_route_button, nav_bar_layout, toolbar_icon,
      // toolbar_right_icon, toolbar_secondary_icon, toolbar_title. If nav_bar_layout is missing,
      // the message names it and the four later lookups never run.
      id = R.id.media_route_button;
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.nav_bar_layout;
      ConstraintLayout navBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (navBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_icon;
      ImageView toolbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIcon == null) {
        break missingId;
      }

      // The root is reused instead of looked up, so there is no null check. The cast fails with a
      // ClassCastException before the remaining lookups if the root is not a Toolbar.
      Toolbar toolbarLayout = (Toolbar) rootView;

      id = R.id.toolbar_right_icon;
      AppCompatTextView toolbarRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_secondary_icon;
      AppCompatTextView toolbarSecondaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSecondaryIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Both rootView and toolbarLayout receive the same Toolbar instance here.
      return new LayerToolbarBinding((Toolbar) rootView, mediaRouteButton, navBarLayout,
          toolbarIcon, toolbarLayout, toolbarRightIcon, toolbarSecondaryIcon, toolbarTitle);
    }
    // Only reached by a break; id holds the ID of the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
