/*
 * Wraps the layer_search_box layout, whose ConstraintLayout root holds a cancel TextView, clear
 * and search ImageViews and an AppCompatEditText editor. inflate creates the view tree and hands
 * it to bind. bind looks up the four children by ID in a fixed order and builds the instance only
 * when all of them are found. A caller that already holds an inflated view can call bind directly.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;

/**
 * A view binding class for the layer_search_box.xml layout resource
 */
public final class LayerSearchBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final AppCompatEditText searchEditor;

  @NonNull
  public final ImageView searchIcon;

  private LayerSearchBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull ImageView clearIcon,
      @NonNull AppCompatEditText searchEditor, @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.clearIcon = clearIcon;
    this.searchEditor = searchEditor;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerSearchBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerSearchBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind always gets the inflated root; with true, the inflater
    // would return the parent instead. Adding to the parent by hand below needs a non-null parent.
    View root = inflater.inflate(R.layout.layer_search_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerSearchBoxBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it names the first missing view. For
    // example, if cancel_button is found but clear_icon is not, the message names clear_icon, and
    // search_editor and search_icon are never looked up.
    int id;
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.clear_icon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.search_editor;
      AppCompatEditText searchEditor = ViewBindings.findChildViewById(rootView, id);
      if (searchEditor == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // The constructor is private, so this is the only place an instance is made, after all four
      // lookups succeed. The cast fails with a ClassCastException if the root is not a
      // ConstraintLayout.
      return new LayerSearchBoxBinding((ConstraintLayout) rootView, cancelButton, clearIcon,
          searchEditor, searchIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric ID into its full resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
