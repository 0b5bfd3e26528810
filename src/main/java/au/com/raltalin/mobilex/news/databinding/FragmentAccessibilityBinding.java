/*
 * Gives typed access to the views of the fragment_accessibility layout: font-size controls built
 * from a range slider and two image buttons, a list, a card and several text labels. Both inflate
 * methods inflate the layout and pass the root to bind. bind can also be called on a view inflated
 * elsewhere. It looks up thirteen child views by ID in a fixed order and constructs the object
 * only when all of them are present. Otherwise it throws an exception naming the first ID it could
 * not find. The fields never change after construction.
 */
package au.com.raltalin.mobilex.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.raltalin.mobilex.news.R;

import com.google.android.material.slider.RangeSlider;

public final class FragmentAccessibilityBinding implements ViewBinding {
    /**
     * Layout root; bind casts the view it receives to ScrollView, so any other root type throws
     * ClassCastException after the lookups.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Every public field is non-null, because bind throws before construction if any of the
     * thirteen lookups returns null.
     */
    @NonNull
    public final TextView accessibilityLabel;

    @NonNull
    public final TextView bodyLabel;

    /**
     * The two font buttons are typed as ImageView; bind only checks that a view of that type
     * exists under each ID.
     */
    @NonNull
    public final ImageView decreaseFontButton;

    @NonNull
    public final CardView fontScaleLayout;

    /**
     * Typed as RangeSlider, so the view under font_scale_slider must be that Material class for
     * the lookup to return it.
     */
    @NonNull
    public final RangeSlider fontScaleSlider;

    @NonNull
    public final TextView fontSizeLabel;

    @NonNull
    public final ImageView increaseFontButton;

    @NonNull
    public final TextView previewLabel;

    /**
     * Looked up under the plain ID recycler.
     */
    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final ConstraintLayout sliderLayout;

    @NonNull
    public final TextView themeLabel;

    @NonNull
    public final TextView titleLabel;

    @NonNull
    public final TextView topicLabel;

    /**
     * Private so that objects come only from bind, which has already checked every argument.
     */
    private FragmentAccessibilityBinding(@NonNull ScrollView rootView, @NonNull TextView accessibilityLabel,
            @NonNull TextView bodyLabel, @NonNull ImageView decreaseFontButton,
            @NonNull CardView fontScaleLayout, @NonNull RangeSlider fontScaleSlider,
            @NonNull TextView fontSizeLabel, @NonNull ImageView increaseFontButton,
            @NonNull TextView previewLabel, @NonNull RecyclerView recycler,
            @NonNull ConstraintLayout sliderLayout, @NonNull TextView themeLabel,
            @NonNull TextView titleLabel, @NonNull TextView topicLabel) {
        this.rootView = rootView;
        this.accessibilityLabel = accessibilityLabel;
        this.bodyLabel = bodyLabel;
        this.decreaseFontButton = decreaseFontButton;
        this.fontScaleLayout = fontScaleLayout;
        this.fontScaleSlider = fontScaleSlider;
        this.fontSizeLabel = fontSizeLabel;
        this.increaseFontButton = increaseFontButton;
        this.previewLabel = previewLabel;
        this.recycler = recycler;
        this.sliderLayout = sliderLayout;
        this.themeLabel = themeLabel;
        this.titleLabel = titleLabel;
        this.topicLabel = topicLabel;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAccessibilityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no parent layout params apply and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAccessibilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout root rather than the parent; the parent, when
        // given, only supplies layout params for the root.
        View root = inflater.inflate(R.layout.fragment_accessibility, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, since addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccessibilityBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this block to the one error path below, with id still
        // holding the ID that was not found.
        missingId: {
            // The order here decides which ID an error names: if font_scale_slider and theme_label
            // are both missing, the search stops at the fifth lookup and reports
            // font_scale_slider, never reaching theme_label.
            id = R.id.accessibility_label;
            TextView accessibilityLabel = ViewBindings.findChildViewById(rootView, id);
            if (accessibilityLabel == null) {
                break missingId;
            }

            id = R.id.body_label;
            TextView bodyLabel = ViewBindings.findChildViewById(rootView, id);
            if (bodyLabel == null) {
                break missingId;
            }

            id = R.id.decrease_font_button;
            ImageView decreaseFontButton = ViewBindings.findChildViewById(rootView, id);
            if (decreaseFontButton == null) {
                break missingId;
            }

            id = R.id.font_scale_layout;
            CardView fontScaleLayout = ViewBindings.findChildViewById(rootView, id);
            if (fontScaleLayout == null) {
                break missingId;
            }

            id = R.id.font_scale_slider;
            RangeSlider fontScaleSlider = ViewBindings.findChildViewById(rootView, id);
            if (fontScaleSlider == null) {
                break missingId;
            }

            id = R.id.font_size_label;
            TextView fontSizeLabel = ViewBindings.findChildViewById(rootView, id);
            if (fontSizeLabel == null) {
                break missingId;
            }

            id = R.id.increase_font_button;
            ImageView increaseFontButton = ViewBindings.findChildViewById(rootView, id);
            if (increaseFontButton == null) {
                break missingId;
            }

            id = R.id.preview_label;
            TextView previewLabel = ViewBindings.findChildViewById(rootView, id);
            if (previewLabel == null) {
                break missingId;
            }

            // Looked up under the generic ID recycler; any view of type RecyclerView with that ID
            // satisfies it.
            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.slider_layout;
            ConstraintLayout sliderLayout = ViewBindings.findChildViewById(rootView, id);
            if (sliderLayout == null) {
                break missingId;
            }

            id = R.id.theme_label;
            TextView themeLabel = ViewBindings.findChildViewById(rootView, id);
            if (themeLabel == null) {
                break missingId;
            }

            id = R.id.title_label;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            id = R.id.topic_label;
            TextView topicLabel = ViewBindings.findChildViewById(rootView, id);
            if (topicLabel == null) {
                break missingId;
            }

            // Construction happens only after all thirteen lookups pass, and the root cast comes
            // last, so a missing child is reported before a wrong root type.
            return new FragmentAccessibilityBinding((ScrollView) rootView, accessibilityLabel,
                    bodyLabel, decreaseFontButton, fontScaleLayout, fontScaleSlider, fontSizeLabel,
                    increaseFontButton, previewLabel, recycler, sliderLayout, themeLabel,
                    titleLabel, topicLabel);
        }
        // id is the last ID assigned before the break; getResourceName gives its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException, so a caller sees a missing view the same way in every
        // layout wrapper here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
