/*
 * Holds typed references to the views of the viewholder_setting layout, whose root is a CardView.
 * Callers either inflate the layout through an inflate overload or pass an already inflated view
 * to bind. Both paths end in bind, which finds each required child by id and throws if any is
 * absent, so a returned binding has every field set.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;
import au.com.raltalin.mobilex.news.widgets.BadgeView;

public final class ViewholderSettingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final BadgeView badgeView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView indicatorIcon;

  @NonNull
  public final TextView settingDesc;

  @NonNull
  public final TextView settingTitle;

  @NonNull
  public final LinearLayout textLayout;

  private ViewholderSettingBinding(@NonNull CardView rootView, @NonNull BadgeView badgeView,
      @NonNull CardView cardView, @NonNull ImageView indicatorIcon, @NonNull TextView settingDesc,
      @NonNull TextView settingTitle, @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.cardView = cardView;
    this.indicatorIcon = indicatorIcon;
    this.settingDesc = settingDesc;
    this.settingTitle = settingTitle;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and added afterwards, so the returned root
    // is the inflated view itself rather than the parent; when attachToParent is true, parent must
    // not be null or addView fails.
    View root = inflater.inflate(R.layout.viewholder_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.badge_view;
      BadgeView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      // The card field is the root itself, cast rather than looked up, so binding a view whose
      // root is not a CardView throws ClassCastException here.
      CardView cardView = (CardView) rootView;

      id = R.id.indicator_icon;
      ImageView indicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIcon == null) {
        break missingId;
      }

      id = R.id.setting_desc;
      TextView settingDesc = ViewBindings.findChildViewById(rootView, id);
      if (settingDesc == null) {
        break missingId;
      }

      id = R.id.setting_title;
      TextView settingTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      return new ViewholderSettingBinding((CardView) rootView, badgeView, cardView, indicatorIcon,
          settingDesc, settingTitle, textLayout);
    }
    // id still holds the id whose lookup failed, so the message names that view; if only
    // setting_desc is absent, it reports the setting_desc id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
