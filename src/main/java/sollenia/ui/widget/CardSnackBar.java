/*
 * Provides a bottom bar built on the support library's BaseTransientBottomBar, with its own card
 * layout, a text, an optional action button and a vertical scale animation. make finds a host view
 * group, inflates the layout and wires the animation callback. setText and setAction then fill the
 * inflated views before show is called.
 */
package sollenia.ui.widget;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import pe.gob.calmedex.sollenia.R;

public class CardSnackBar extends BaseTransientBottomBar<CardSnackBar> {

    /**
     * These constants re-export the base durations, so callers pass them to make without referring
     * to the base class.
     */
    public static final int LENGTH_SHORT = BaseTransientBottomBar.LENGTH_SHORT;
    public static final int LENGTH_LONG = BaseTransientBottomBar.LENGTH_LONG;
    public static final int LENGTH_INDEFINITE = BaseTransientBottomBar.LENGTH_INDEFINITE;

    private CardSnackBar(@NonNull ViewGroup parent,
                         @NonNull View content,
                         @NonNull ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);
    }

    public static CardSnackBar make(ViewGroup view, int duration) {
        // A null result, which includes the case of a null input view, ends in the exception
        // below.
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        // The content is inflated with attachToRoot false because the base class adds it to the
        // parent.
        final View content = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_snackbar, parent, false);
        final CardSnackBar.ContentViewCallback viewCallback = new CardSnackBar.ContentViewCallback(content);

        final CardSnackBar customSnackbar = new CardSnackBar(parent, content, viewCallback);
        customSnackbar.setDuration(duration);
        // The bar's own background is cleared so that only the inflated card layout's background
        // shows.
        customSnackbar.getView().setBackgroundColor(Color.TRANSPARENT);

        return customSnackbar;
    }

    public void setText(CharSequence text) {
        final TextView textView = getView().findViewById(R.id.snackbar_text);
        textView.setText(text);
    }

    public void setAction(CharSequence text, final View.OnClickListener listener) {
        final Button actionView = getView().findViewById(R.id.snackbar_action);
        actionView.setText(text);
        actionView.setVisibility(View.VISIBLE);
        // The caller's listener runs first and the bar is dismissed afterwards, so even an empty
        // listener works as a close button. The listener must be non-null.
        actionView.setOnClickListener(view -> {
            listener.onClick(view);
            dismiss();
        });
    }

    // Walks up the hierarchy for a CoordinatorLayout or the content frame, falling back to the last FrameLayout seen
    private static ViewGroup findSuitableParent(View view) {
        // Walking upward, each FrameLayout that is not the content frame overwrites the fallback,
        // so the one kept is the highest. For example, view A inside FrameLayout B inside
        // FrameLayout C, with no coordinator or content frame above, returns C. A null start
        // passes once and returns null.
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                } else {
                    fallback = (ViewGroup) view;
                }
            }
            if (view != null) {
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);
        return fallback;
    }

    private static class ContentViewCallback implements BaseTransientBottomBar.ContentViewCallback {
        private final View content;

        ContentViewCallback(View content) {
            this.content = content;
        }

        @Override
        public void animateContentIn(int delay, int duration) {
            // The content starts collapsed and grows to full height over the duration and delay
            // that the base class supplies.
            ViewCompat.setScaleY(content, 0f);
            ViewCompat.animate(content).scaleY(1f).setDuration(duration)
                    .setStartDelay(delay);
        }

        @Override
        public void animateContentOut(int delay, int duration) {
            // The content shrinks from full height back to zero, the reverse of the entry
            // animation.
            ViewCompat.setScaleY(content, 1f);
            ViewCompat.animate(content).scaleY(0f).setDuration(duration)
                    .setStartDelay(delay);
        }
    }

}
