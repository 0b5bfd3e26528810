/*
 * Binds the base activity layout, whose CoordinatorLayout root holds an AlertBanner, a bottom
 * LinearLayout, a ComposeView and two ViewStubs. bind resolves alert_banner, bottom_layout,
 * compose_view, stub_content and stub_tabs in that order and throws on the first one absent.
 * rootLayout is the root itself, obtained by a cast. The stubs let content and tabs be inflated
 * later into this shared frame.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;
import au.com.raltalin.mobilex.news.components.complex.AlertBanner;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AlertBanner alertBanner;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ComposeView composeView;

  /**
   * The same object as rootView, but public, so callers can use it as a CoordinatorLayout without
   * going through getRoot.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  /**
   * This field keeps the stub itself. Once a ViewStub is inflated it replaces itself in the
   * hierarchy, so the inflated content must be taken from inflate's return value, not from this
   * field.
   */
  @NonNull
  public final ViewStub stubContent;

  @NonNull
  public final ViewStub stubTabs;

  private ActivityBaseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AlertBanner alertBanner, @NonNull LinearLayout bottomLayout,
      @NonNull ComposeView composeView, @NonNull CoordinatorLayout rootLayout,
      @NonNull ViewStub stubContent, @NonNull ViewStub stubTabs) {
    this.rootView = rootView;
    this.alertBanner = alertBanner;
    this.bottomLayout = bottomLayout;
    this.composeView = composeView;
    this.rootLayout = rootLayout;
    this.stubContent = stubContent;
    this.stubTabs = stubTabs;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; when attachToParent is true it is added to
    // parent as a separate step.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alert_banner;
      AlertBanner alertBanner = ViewBindings.findChildViewById(rootView, id);
      if (alertBanner == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The cast cannot be reported as a missing ID; a root of any other type throws
      // ClassCastException instead of the NullPointerException below.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.stub_content;
      ViewStub stubContent = ViewBindings.findChildViewById(rootView, id);
      if (stubContent == null) {
        break missingId;
      }

      id = R.id.stub_tabs;
      ViewStub stubTabs = ViewBindings.findChildViewById(rootView, id);
      if (stubTabs == null) {
        break missingId;
      }

      return new ActivityBaseBinding((CoordinatorLayout) rootView, alertBanner, bottomLayout,
          composeView, rootLayout, stubContent, stubTabs);
    }
    // Example: if the first three views resolve but stub_content is absent, id holds
    // R.id.stub_content, and stub_tabs is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
