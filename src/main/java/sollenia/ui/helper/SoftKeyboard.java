/*
 * Registers itself for the root layout's global layouts at construction and stays registered until
 * unRegisterSoftKeyboardCallback is called. On each layout it compares the visible window frame
 * with the root view's height, and it calls the callback only when the shown state flips.
 */
package sollenia.ui.helper;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Watches a root layout to tell when the soft keyboard shows or hides, and opens or closes it.
 * The keyboard counts as shown while it covers more than a quarter of the layout's height.
 */
public class SoftKeyboard implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardChanged {
        void onSoftKeyboardHide();

        void onSoftKeyboardShow();
    }

    private final ViewGroup layout;
    private final InputMethodManager im;
    private SoftKeyboardChanged callback;
    /**
     * Starts false, so a keyboard that is already open when the callback is set is reported on the
     * next layout.
     */
    private boolean isKeyboardShow = false;

    public SoftKeyboard(ViewGroup layout, InputMethodManager im) {
        this.layout = layout;
        this.im = im;
        layout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setSoftKeyboardCallback(SoftKeyboardChanged callback) {
        this.callback = callback;
    }

    public void unRegisterSoftKeyboardCallback() {
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        callback = null;
    }

    public void openSoftKeyboard() {
        layout.requestFocus();
        // Shows the keyboard for the focused child if there is one, otherwise for the layout
        // itself.
        im.showSoftInput(layout.findFocus() != null ? layout.findFocus() : layout, InputMethodManager.SHOW_IMPLICIT);
    }

    public void closeSoftKeyboard() {
        im.hideSoftInputFromWindow(layout.getWindowToken(), 0);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        layout.getWindowVisibleDisplayFrame(visible);
        int rootHeight = layout.getRootView().getHeight();
        // With a root 2000 px tall and a visible frame of 1200 px, the 800 px gap exceeds 500, so
        // the keyboard counts as shown.
        boolean shown = rootHeight - visible.height() > rootHeight / 4;
        // Without a callback the state is left as it is, so a change is reported once a callback
        // is set and a layout runs.
        if (shown == isKeyboardShow || callback == null) {
            return;
        }
        isKeyboardShow = shown;
        if (shown) {
            callback.onSoftKeyboardShow();
        } else {
            callback.onSoftKeyboardHide();
        }
    }
}
