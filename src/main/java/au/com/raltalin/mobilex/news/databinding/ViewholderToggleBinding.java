/*
 * Binds the viewholder_toggle layout: a card root holding a radio button, a switch, a text column
 * of title, label and description texts, and an inner ConstraintLayout. An inflate overload
 * creates the tree and passes it to bind, or bind takes a root inflated elsewhere; either way all
 * seven children are located before the private constructor runs. bind requires both the radio
 * button and the switch, so the layout must contain the two.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;

public final class ViewholderToggleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RadioButton radioButton;

  /**
   * Typed as the AppCompat SwitchCompat, so a view of another type under switch_button makes bind
   * throw ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final SwitchCompat switchButton;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView toggleDesc;

  @NonNull
  public final TextView toggleLabel;

  @NonNull
  public final ConstraintLayout toggleLayout;

  @NonNull
  public final TextView toggleTitle;

  private ViewholderToggleBinding(@NonNull CardView rootView, @NonNull RadioButton radioButton,
      @NonNull SwitchCompat switchButton, @NonNull LinearLayout textLayout,
      @NonNull TextView toggleDesc, @NonNull TextView toggleLabel,
      @NonNull ConstraintLayout toggleLayout, @NonNull TextView toggleTitle) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.switchButton = switchButton;
    this.textLayout = textLayout;
    this.toggleDesc = toggleDesc;
    this.toggleLabel = toggleLabel;
    this.toggleLayout = toggleLayout;
    this.toggleTitle = toggleTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderToggleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays off in the inflater call, so the returned view is this layout's root and not
    // the parent; addView then attaches when asked, and needs parent to be non-null.
    View root = inflater.inflate(R.layout.viewholder_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderToggleBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its ID.
    int id;
    // Order runs radio_button, switch_button, text_layout, toggle_desc, toggle_label,
    // toggle_layout, toggle_title; a layout with no radio button fails at the first check and
    // names radio_button.
    missingId: {
      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.switch_button;
      SwitchCompat switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.toggle_desc;
      TextView toggleDesc = ViewBindings.findChildViewById(rootView, id);
      if (toggleDesc == null) {
        break missingId;
      }

      id = R.id.toggle_label;
      TextView toggleLabel = ViewBindings.findChildViewById(rootView, id);
      if (toggleLabel == null) {
        break missingId;
      }

      id = R.id.toggle_layout;
      ConstraintLayout toggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (toggleLayout == null) {
        break missingId;
      }

      id = R.id.toggle_title;
      TextView toggleTitle = ViewBindings.findChildViewById(rootView, id);
      if (toggleTitle == null) {
        break missingId;
      }

      return new ViewholderToggleBinding((CardView) rootView, radioButton, switchButton, textLayout,
          toggleDesc, toggleLabel, toggleLayout, toggleTitle);
    }
    // getResourceName turns the stored int ID into its readable resource name, so the error text
    // names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
