/*
 * Gives typed access to the views of the activity_player layout, built by bind either directly or
 * through the inflate methods. bind looks up four child views by ID and reuses the root itself for
 * a fifth field. It throws an exception naming the first ID it cannot find. The fields never
 * change after construction.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;

public final class ActivityPlayerBinding implements ViewBinding {
    /**
     * Layout root; bind casts the view it receives to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout adsUiContainer;

    @NonNull
    public final ImageView dismissButton;

    @NonNull
    public final PlayerView playerView;

    /**
     * Same object as rootView; bind fills it by casting the root instead of searching for a child,
     * so this field cannot cause a missing-ID error.
     */
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ProgressBar spinnerView;

    private ActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adsUiContainer,
            @NonNull ImageView dismissButton, @NonNull PlayerView playerView, @NonNull FrameLayout root,
            @NonNull ProgressBar spinnerView) {
        this.rootView = rootView;
        this.adsUiContainer = adsUiContainer;
        this.dismissButton = dismissButton;
        this.playerView = playerView;
        this.root = root;
        this.spinnerView = spinnerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the view unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view the layout root; the parent only supplies layout params,
        // and attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_player, parent, false);
        if (attachToParent) {
            // With attachToParent true a null parent fails here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlayerBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks out to the shared error path with id set to the ID that was not
        // found.
        missingId: {
            id = R.id.ads_ui_container;
            FrameLayout adsUiContainer = ViewBindings.findChildViewById(rootView, id);
            if (adsUiContainer == null) {
                break missingId;
            }

            id = R.id.dismiss_button;
            ImageView dismissButton = ViewBindings.findChildViewById(rootView, id);
            if (dismissButton == null) {
                break missingId;
            }

            id = R.id.player_view;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here, before spinner_view
            // is even looked up.
            FrameLayout root = (FrameLayout) rootView;

            id = R.id.spinner_view;
            ProgressBar spinnerView = ViewBindings.findChildViewById(rootView, id);
            if (spinnerView == null) {
                break missingId;
            }

            return new ActivityPlayerBinding((FrameLayout) rootView, adsUiContainer, dismissButton,
                    playerView, root, spinnerView);
        }
        // Turns the missing id into its resource name; a missing player_view, for example,
        // produces a message ending in player_view's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
