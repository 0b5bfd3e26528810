/*
 * Gives typed access to the views of the activity_widget layout: a list, a search box container
 * and a description label. The inflate methods inflate the layout and pass its root to bind. bind
 * looks up the three child views by ID and only constructs the object if all are found. Otherwise
 * it throws an exception naming the first missing ID.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;

public final class ActivityWidgetBinding implements ViewBinding {
    /**
     * Layout root; bind casts the view it receives to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The three public fields are non-null because bind throws before construction if any is
     * missing.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FrameLayout searchBoxLayout;

    @NonNull
    public final TextView widgetDescLabel;

    private ActivityWidgetBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView,
            @NonNull FrameLayout searchBoxLayout, @NonNull TextView widgetDescLabel) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.searchBoxLayout = searchBoxLayout;
        this.widgetDescLabel = widgetDescLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout root rather than the parent; the parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.activity_widget, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWidgetBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out here, leaving id set to the ID that was not found.
        missingId: {
            // Lookups run in this order, so if both recycler_view and widget_desc_label are
            // absent, only recycler_view is named.
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.search_box_layout;
            FrameLayout searchBoxLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchBoxLayout == null) {
                break missingId;
            }

            id = R.id.widget_desc_label;
            TextView widgetDescLabel = ViewBindings.findChildViewById(rootView, id);
            if (widgetDescLabel == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after all
            // three lookups succeed.
            return new ActivityWidgetBinding((ConstraintLayout) rootView, recyclerView,
                    searchBoxLayout, widgetDescLabel);
        }
        // Turns the failing id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
