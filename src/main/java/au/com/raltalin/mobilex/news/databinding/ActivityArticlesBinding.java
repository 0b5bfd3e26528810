/*
 * Binds the articles activity layout: a FrameLayout root holding a ProgressBar (content_progress)
 * and a ViewPager2 (view_pager2). bind looks these children up in that order and stops at the
 * first one missing. frame exposes the root itself, so it refers to the same object that getRoot
 * returns.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import au.com.raltalin.mobilex.news.R;

public final class ActivityArticlesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar contentProgress;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ViewPager2 viewPager2;

  private ActivityArticlesBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar contentProgress, @NonNull FrameLayout frame,
      @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.contentProgress = contentProgress;
    this.frame = frame;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticlesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view afterwards means bind always
    // receives the layout's own root view rather than the parent.
    View root = inflater.inflate(R.layout.activity_articles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticlesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_progress;
      ProgressBar contentProgress = ViewBindings.findChildViewById(rootView, id);
      if (contentProgress == null) {
        break missingId;
      }

      // The frame is the root view itself, so it is taken by a cast instead of a child lookup and
      // can never be reported as missing. A root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout frame = (FrameLayout) rootView;

      id = R.id.view_pager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      return new ActivityArticlesBinding((FrameLayout) rootView, contentProgress, frame,
          viewPager2);
    }
    // Example: if content_progress is found but view_pager2 is not, id was last set to
    // R.id.view_pager2, so the exception names view_pager2 and not content_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
