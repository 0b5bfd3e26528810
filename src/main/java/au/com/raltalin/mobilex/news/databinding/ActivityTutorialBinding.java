/*
 * Gives typed access to the views of the activity_tutorial layout: a pager, a page indicator, two
 * text buttons, a close and a logo image, and the layouts around them. Both inflate methods
 * inflate the layout and hand the root to bind, which can also be called on a view inflated
 * elsewhere. bind looks up nine child views by ID in a fixed order and only constructs the object
 * when all are present. Otherwise it throws an exception naming the first ID that was not found.
 * The fields never change after construction.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import au.com.raltalin.mobilex.android.view.PageIndicator;
import au.com.raltalin.mobilex.news.R;

public final class ActivityTutorialBinding implements ViewBinding {
    /**
     * Layout root; bind casts the view it receives to ConstraintLayout, so any other root type
     * throws ClassCastException once all lookups have passed.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Every public field is non-null because bind throws before construction if any lookup fails.
     */
    @NonNull
    public final ConstraintLayout bottomLayout;

    /**
     * captionFragmentView and captionView come from two separate IDs, and each must be present in
     * the layout.
     */
    @NonNull
    public final FrameLayout captionFragmentView;

    @NonNull
    public final FrameLayout captionView;

    @NonNull
    public final ImageView closeView;

    @NonNull
    public final ViewPager2 imagePager;

    @NonNull
    public final TextView leftButton;

    @NonNull
    public final ImageView logoImageView;

    /**
     * bind only requires a view of this type under page_indicator; the lookup is typed to
     * PageIndicator.
     */
    @NonNull
    public final PageIndicator pageIndicator;

    @NonNull
    public final TextView rightButton;

    /**
     * Private so that objects come only from bind, after every view has been found.
     */
    private ActivityTutorialBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bottomLayout,
            @NonNull FrameLayout captionFragmentView, @NonNull FrameLayout captionView,
            @NonNull ImageView closeView, @NonNull ViewPager2 imagePager, @NonNull TextView leftButton,
            @NonNull ImageView logoImageView, @NonNull PageIndicator pageIndicator,
            @NonNull TextView rightButton) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.captionFragmentView = captionFragmentView;
        this.captionView = captionView;
        this.closeView = closeView;
        this.imagePager = imagePager;
        this.leftButton = leftButton;
        this.logoImageView = logoImageView;
        this.pageIndicator = pageIndicator;
        this.rightButton = rightButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and no parent layout params apply.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout root instead of the parent; the parent, if any,
        // only supplies layout params.
        View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, since addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTutorialBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block, skipping construction, with id still holding
        // the ID that was not found.
        missingId: {
            // The order of lookups decides which ID the error names: if close_view and
            // right_button are both absent, only close_view is reported, because the search stops
            // there.
            id = R.id.bottom_layout;
            ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.caption_fragment_view;
            FrameLayout captionFragmentView = ViewBindings.findChildViewById(rootView, id);
            if (captionFragmentView == null) {
                break missingId;
            }

            id = R.id.caption_view;
            FrameLayout captionView = ViewBindings.findChildViewById(rootView, id);
            if (captionView == null) {
                break missingId;
            }

            id = R.id.close_view;
            ImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = R.id.image_pager;
            ViewPager2 imagePager = ViewBindings.findChildViewById(rootView, id);
            if (imagePager == null) {
                break missingId;
            }

            id = R.id.left_button;
            TextView leftButton = ViewBindings.findChildViewById(rootView, id);
            if (leftButton == null) {
                break missingId;
            }

            id = R.id.logo_image_view;
            ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
            if (logoImageView == null) {
                break missingId;
            }

            id = R.id.page_indicator;
            PageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator == null) {
                break missingId;
            }

            id = R.id.right_button;
            TextView rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null) {
                break missingId;
            }

            return new ActivityTutorialBinding((ConstraintLayout) rootView, bottomLayout,
                    captionFragmentView, captionView, closeView, imagePager, leftButton,
                    logoImageView, pageIndicator, rightButton);
        }
        // Resolves the failing id to its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
