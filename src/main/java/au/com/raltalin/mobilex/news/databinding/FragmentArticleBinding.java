/*
 * Holds typed, non-null references to the views of the fragment_article layout, so callers can use
 * fields instead of repeated id lookups. There are two ways in: inflate builds the view tree and
 * hands its root to bind, or bind is called directly on a tree that is already inflated. bind
 * looks up twenty-five views below the root by id, in a fixed order, and passes them with the root
 * to the private constructor. An instance therefore exists only when every required view was
 * found. The root must be a FrameLayout, and it is exposed both through getRoot and through the
 * container field.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;
import au.com.raltalin.mobilex.news.modules.web.WebVideoView;
import au.com.raltalin.mobilex.news.widgets.LabelLoaderView;

import com.google.android.flexbox.FlexboxLayout;

public final class FragmentArticleBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts it to FrameLayout, so a layout with
   * any other root type cannot produce an instance.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout articleHeaderLayout;

  @NonNull
  public final ConstraintLayout articleLayout;

  @NonNull
  public final TextView author;

  @NonNull
  public final ImageView brandLogo;

  @NonNull
  public final FrameLayout captionFrame;

  /**
   * Same object as rootView. bind takes it from the root cast, not from an id lookup, so it has no
   * missing-view check of its own.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView iconPlay;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView imageCaption;

  @NonNull
  public final LabelLoaderView labelLoaderView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ConstraintLayout primaryLayout;

  @NonNull
  public final TextView publishedDate;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView source;

  @NonNull
  public final View tagsDivider;

  @NonNull
  public final TextView tagsLabel;

  @NonNull
  public final FlexboxLayout tagsLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView topicView;

  @NonNull
  public final LinearLayout topicsLayout;

  @NonNull
  public final TextView updatedDate;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final WebVideoView webView;

  @NonNull
  public final FrameLayout webViewDivider;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor only stores references and does no lookups of its own.
   */
  private FragmentArticleBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout articleHeaderLayout, @NonNull ConstraintLayout articleLayout,
      @NonNull TextView author, @NonNull ImageView brandLogo, @NonNull FrameLayout captionFrame,
      @NonNull FrameLayout container, @NonNull TextView description, @NonNull ImageView iconPlay,
      @NonNull ImageView image, @NonNull TextView imageCaption,
      @NonNull LabelLoaderView labelLoaderView, @NonNull NestedScrollView nestedScrollView,
      @NonNull ConstraintLayout primaryLayout, @NonNull TextView publishedDate,
      @NonNull RecyclerView recyclerView, @NonNull TextView source, @NonNull View tagsDivider,
      @NonNull TextView tagsLabel, @NonNull FlexboxLayout tagsLayout, @NonNull TextView title,
      @NonNull TextView topicView, @NonNull LinearLayout topicsLayout,
      @NonNull TextView updatedDate, @NonNull View viewDivider, @NonNull WebVideoView webView,
      @NonNull FrameLayout webViewDivider) {
    this.rootView = rootView;
    this.articleHeaderLayout = articleHeaderLayout;
    this.articleLayout = articleLayout;
    this.author = author;
    this.brandLogo = brandLogo;
    this.captionFrame = captionFrame;
    this.container = container;
    this.description = description;
    this.iconPlay = iconPlay;
    this.image = image;
    this.imageCaption = imageCaption;
    this.labelLoaderView = labelLoaderView;
    this.nestedScrollView = nestedScrollView;
    this.primaryLayout = primaryLayout;
    this.publishedDate = publishedDate;
    this.recyclerView = recyclerView;
    this.source = source;
    this.tagsDivider = tagsDivider;
    this.tagsLabel = tagsLabel;
    this.tagsLayout = tagsLayout;
    this.title = title;
    this.topicView = topicView;
    this.topicsLayout = topicsLayout;
    this.updatedDate = updatedDate;
    this.viewDivider = viewDivider;
    this.webView = webView;
    this.webViewDivider = webViewDivider;
  }

  /**
   * Satisfies ViewBinding with the narrower FrameLayout return type, which is the same object as
   * container.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a parent and is not added to any view
    // group, so the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. That way the call
    // returns the layout's own root rather than the parent, while a given parent still supplies
    // LayoutParams for that root.
    View root = inflater.inflate(R.layout.fragment_article, parent, false);
    // Attachment is done by hand after inflation. With attachToParent true and a null parent, the
    // addView call throws NullPointerException, so a parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after any break it still holds the id of the
    // lookup that failed.
    int id;
    // Each step sets id before searching and breaks out on null, so later lookups are skipped and
    // only the first missing view in this order is reported. For example, if the layout lacked
    // both author and title, only author would be named.
    missingId: {
      id = R.id.article_header_layout;
      // ViewBindings.findChildViewById searches the children of rootView rather than rootView
      // itself, and it returns null instead of throwing when nothing matches.
      ConstraintLayout articleHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleHeaderLayout == null) {
        break missingId;
      }

      id = R.id.article_layout;
      ConstraintLayout articleLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleLayout == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.brand_logo;
      ImageView brandLogo = ViewBindings.findChildViewById(rootView, id);
      if (brandLogo == null) {
        break missingId;
      }

      id = R.id.caption_frame;
      FrameLayout captionFrame = ViewBindings.findChildViewById(rootView, id);
      if (captionFrame == null) {
        break missingId;
      }

      // The root doubles as the container field. This cast runs after the first five lookups
      // succeed, so a root that is not a FrameLayout throws ClassCastException here instead of the
      // missing-view exception.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon_play;
      ImageView iconPlay = ViewBindings.findChildViewById(rootView, id);
      if (iconPlay == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_caption;
      TextView imageCaption = ViewBindings.findChildViewById(rootView, id);
      if (imageCaption == null) {
        break missingId;
      }

      id = R.id.label_loader_view;
      LabelLoaderView labelLoaderView = ViewBindings.findChildViewById(rootView, id);
      if (labelLoaderView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.primary_layout;
      ConstraintLayout primaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryLayout == null) {
        break missingId;
      }

      id = R.id.published_date;
      TextView publishedDate = ViewBindings.findChildViewById(rootView, id);
      if (publishedDate == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.source;
      TextView source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = R.id.tags_divider;
      View tagsDivider = ViewBindings.findChildViewById(rootView, id);
      if (tagsDivider == null) {
        break missingId;
      }

      id = R.id.tags_label;
      TextView tagsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagsLabel == null) {
        break missingId;
      }

      id = R.id.tags_layout;
      FlexboxLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topic_view;
      TextView topicView = ViewBindings.findChildViewById(rootView, id);
      if (topicView == null) {
        break missingId;
      }

      id = R.id.topics_layout;
      LinearLayout topicsLayout = ViewBindings.findChildViewById(rootView, id);
      if (topicsLayout == null) {
        break missingId;
      }

      id = R.id.updated_date;
      TextView updatedDate = ViewBindings.findChildViewById(rootView, id);
      if (updatedDate == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebVideoView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.web_view_divider;
      FrameLayout webViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (webViewDivider == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded. The root is cast again for the
      // rootView field, so rootView and container refer to the same object.
      return new FragmentArticleBinding((FrameLayout) rootView, articleHeaderLayout, articleLayout,
          author, brandLogo, captionFrame, container, description, iconPlay, image, imageCaption,
          labelLoaderView, nestedScrollView, primaryLayout, publishedDate, recyclerView, source,
          tagsDivider, tagsLabel, tagsLayout, title, topicView, topicsLayout, updatedDate,
          viewDivider, webView, webViewDivider);
    }
    // getResourceName returns the full package:type/entry form. A missing author view, for
    // instance, gives a message ending in ":id/author" preceded by the app package.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, which keeps the @NonNull contract of bind and of both
    // inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
