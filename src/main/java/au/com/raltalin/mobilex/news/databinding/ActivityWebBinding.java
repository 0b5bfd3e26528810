/*
 * Gives typed access to the views of the activity_web layout: a progress bar, a scroll view, a
 * swipe-refresh layout and a CustomWebView. The inflate methods inflate the layout and pass its
 * root to bind. bind looks up the four child views by ID and throws an exception naming the first
 * one that is absent. The fields never change after construction.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;
import au.com.raltalin.mobilex.news.modules.web.CustomWebView;

public final class ActivityWebBinding implements ViewBinding {
    /**
     * Layout root; bind casts the view it receives to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressBar loadProgress;

    @NonNull
    public final ScrollView nestedScrollView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Typed to the project's CustomWebView, so bind needs a view of that class under the webview
     * ID.
     */
    @NonNull
    public final CustomWebView webview;

    private ActivityWebBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar loadProgress,
            @NonNull ScrollView nestedScrollView, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull CustomWebView webview) {
        this.rootView = rootView;
        this.loadProgress = loadProgress;
        this.nestedScrollView = nestedScrollView;
        this.refreshLayout = refreshLayout;
        this.webview = webview;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attaches nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view the layout root; the parent only supplies layout params.
        View root = inflater.inflate(R.layout.activity_web, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent fails here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup jumps past construction to the error path, with id naming the view that
        // was not found.
        missingId: {
            // The first missing ID in this order is the one reported; if load_progress is missing,
            // the other three are never looked up.
            id = R.id.load_progress;
            ProgressBar loadProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadProgress == null) {
                break missingId;
            }

            id = R.id.nested_scroll_view;
            ScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.webview;
            CustomWebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // The root cast runs only after all four lookups pass, so a missing child is reported
            // before a wrong root type.
            return new ActivityWebBinding((FrameLayout) rootView, loadProgress, nestedScrollView,
                    refreshLayout, webview);
        }
        // Converts the failing id to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
