/*
 * Binds the layout_modal_bottom_sheet layout, whose LinearLayoutCompat root holds a FrameLayout
 * container, a handle ImageView and a header TextView. inflate builds the tree and passes it to
 * bind. bind finds the three children by ID and builds the instance only when all are present;
 * otherwise it throws a NullPointerException naming the first missing ID.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;

/**
 * A view binding class for the layout_modal_bottom_sheet.xml layout resource
 */
public final class LayoutModalBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * A FrameLayout found by ID inside the root, separate from the LinearLayoutCompat root itself.
   */
  @NonNull
  public final FrameLayout bottomSheetContainer;

  @NonNull
  public final ImageView handleIcon;

  @NonNull
  public final TextView headerText;

  private LayoutModalBottomSheetBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout bottomSheetContainer, @NonNull ImageView handleIcon,
      @NonNull TextView headerText) {
    this.rootView = rootView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.handleIcon = handleIcon;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutModalBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutModalBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the sheet's root, which bind casts; a null
    // parent with attachToParent true would fail when adding the view.
    View root = inflater.inflate(R.layout.layout_modal_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutModalBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order is container, handle, header. If the container is missing, the error names
      // bottom_sheet_container and the other two are never searched.
      id = R.id.bottom_sheet_container;
      FrameLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.handle_icon;
      ImageView handleIcon = ViewBindings.findChildViewById(rootView, id);
      if (handleIcon == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // The cast assumes a LinearLayoutCompat root; any other type fails with a
      // ClassCastException.
      return new LayoutModalBottomSheetBinding((LinearLayoutCompat) rootView, bottomSheetContainer,
          handleIcon, headerText);
    }
    // getResourceName turns the missing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
