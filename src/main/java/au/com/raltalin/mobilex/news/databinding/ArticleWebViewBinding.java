/*
 * Wraps the article_web_view layout, whose root is itself the only view. bind does no ID lookups:
 * it casts the root to CustomWebView and stores that one object in both fields.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import au.com.raltalin.mobilex.news.R;
import au.com.raltalin.mobilex.news.modules.web.CustomWebView;

public final class ArticleWebViewBinding implements ViewBinding {
    @NonNull
    private final CustomWebView rootView;

    @NonNull
    public final CustomWebView webView;

    private ArticleWebViewBinding(@NonNull CustomWebView rootView, @NonNull CustomWebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public CustomWebView getRoot() {
        return rootView;
    }

    @NonNull
    public static ArticleWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ArticleWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view the layout root; with attachToParent true a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.article_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ArticleWebViewBinding bind(@NonNull View rootView) {
        // The check is needed because casting null succeeds in Java, so without it a null root
        // would yield an object with null fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // webView and rootView are the same object; a root that is not a CustomWebView throws
        // ClassCastException here.
        CustomWebView webView = (CustomWebView) rootView;

        return new ArticleWebViewBinding((CustomWebView) rootView, webView);
    }
}
