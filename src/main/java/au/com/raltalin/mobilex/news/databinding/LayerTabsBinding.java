/*
 * Binds the layer_tabs layout, whose ConstraintLayout root holds a plain View named shadowView and
 * a material TabLayout. inflate builds the tree and passes it to bind. bind requires both children
 * and throws a NullPointerException naming the first one it cannot find.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;

import com.google.android.material.tabs.TabLayout;

/**
 * A view binding class for the layer_tabs.xml layout resource
 */
public final class LayerTabsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View shadowView;

  @NonNull
  public final TabLayout tabLayout;

  private LayerTabsBinding(@NonNull ConstraintLayout rootView, @NonNull View shadowView,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.shadowView = shadowView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerTabsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayerTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layer_tabs, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayerTabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // shadow_view is checked before tab_layout, so when both are missing the error names
      // shadow_view only.
      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other type fails with a ClassCastException.
      return new LayerTabsBinding((ConstraintLayout) rootView, shadowView, tabLayout);
    }
    // Runs only after a break, with id holding the missing view's ID; the numeric ID becomes its
    // resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
