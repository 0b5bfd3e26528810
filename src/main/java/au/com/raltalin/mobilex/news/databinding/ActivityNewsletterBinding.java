/*
 * Gives typed access to the views of the activity_newsletter layout, so callers read fields
 * instead of repeating ID lookups. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated view to bind directly.
 * bind looks up nine child views by ID in a fixed order and builds the object only after every one
 * is found. The first lookup that returns null stops the search and raises an exception naming
 * that ID. The fields never change after construction.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;

import com.google.android.material.button.MaterialButton;

public final class ActivityNewsletterBinding implements ViewBinding {
    /**
     * Top of the layout; bind casts the view it receives to ScrollView, so the layout's outer
     * element must be one or bind throws ClassCastException.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each public view field is non-null because bind throws before construction if any lookup
     * returns null.
     */
    @NonNull
    public final ImageView closeView;

    @NonNull
    public final TextView descTextView;

    @NonNull
    public final AppCompatEditText emailEditor;

    @NonNull
    public final RecyclerView servicesRecyclerView;

    @NonNull
    public final ProgressBar spinnerView;

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final TextView termsTextView;

    @NonNull
    public final TextView tipsTextView;

    /**
     * Private so that instances come only from bind, which has already checked every argument.
     */
    private ActivityNewsletterBinding(@NonNull ScrollView rootView, @NonNull ImageView closeView,
            @NonNull TextView descTextView, @NonNull AppCompatEditText emailEditor,
            @NonNull RecyclerView servicesRecyclerView, @NonNull ProgressBar spinnerView,
            @NonNull MaterialButton submitButton, @NonNull TextView subtitleTextView,
            @NonNull TextView termsTextView, @NonNull TextView tipsTextView) {
        this.rootView = rootView;
        this.closeView = closeView;
        this.descTextView = descTextView;
        this.emailEditor = emailEditor;
        this.servicesRecyclerView = servicesRecyclerView;
        this.spinnerView = spinnerView;
        this.submitButton = submitButton;
        this.subtitleTextView = subtitleTextView;
        this.termsTextView = termsTextView;
        this.tipsTextView = tipsTextView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewsletterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewsletterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than the parent, while
        // the parent still supplies the root's layout params; attaching, if asked for, is done by
        // hand next.
        View root = inflater.inflate(R.layout.activity_newsletter, parent, false);
        if (attachToParent) {
            // Calling with attachToParent true and a null parent fails here, so a caller that
            // wants the view attached must supply the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNewsletterBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block sends every failed lookup to the one error path below, with id still
        // holding the ID that was not found.
        missingId: {
            id = R.id.close_view;
            // Lookups run in this order, so when several views are absent the error names the
            // earliest: if both desc_text_view and submit_button are missing, the exception names
            // desc_text_view.
            ImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = R.id.desc_text_view;
            TextView descTextView = ViewBindings.findChildViewById(rootView, id);
            if (descTextView == null) {
                break missingId;
            }

            id = R.id.email_editor;
            AppCompatEditText emailEditor = ViewBindings.findChildViewById(rootView, id);
            if (emailEditor == null) {
                break missingId;
            }

            id = R.id.services_recycler_view;
            RecyclerView servicesRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (servicesRecyclerView == null) {
                break missingId;
            }

            id = R.id.spinner_view;
            ProgressBar spinnerView = ViewBindings.findChildViewById(rootView, id);
            if (spinnerView == null) {
                break missingId;
            }

            id = R.id.submit_button;
            MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.subtitle_text_view;
            TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            id = R.id.terms_text_view;
            TextView termsTextView = ViewBindings.findChildViewById(rootView, id);
            if (termsTextView == null) {
                break missingId;
            }

            id = R.id.tips_text_view;
            TextView tipsTextView = ViewBindings.findChildViewById(rootView, id);
            if (tipsTextView == null) {
                break missingId;
            }

            // The root cast happens only after all nine lookups succeed, so a missing child is
            // reported before a wrong root type.
            return new ActivityNewsletterBinding((ScrollView) rootView, closeView, descTextView,
                    emailEditor, servicesRecyclerView, spinnerView, submitButton, subtitleTextView,
                    termsTextView, tipsTextView);
        }
        // id is the last ID assigned before the break; getResourceName turns it into the full
        // resource name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
