/*
 * Base screen for the app's activities. It fixes the creation order and wraps a soft keyboard
 * helper. onCreate inflates the subclass layout, then has the subclass look up its views, and only
 * after that wire them, so setup code can rely on every view field being set. A subclass that
 * wants keyboard events calls createSoftKeyboard with its root layout. Show and hide events are
 * then relayed to the overridable onSoftKeyboardAppear and onSoftKeyboardDisappear hooks, and the
 * callback is unregistered in onDestroy.
 */
package sollenia.ui.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import sollenia.ui.helper.SoftKeyboard;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null until createSoftKeyboard runs; each method here that uses it checks for null first, so
     * keyboard calls do nothing before setup.
     */
    protected SoftKeyboard softKeyboard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        onCreateUiElements();
        onSetupUiElements();
    }

    protected void createSoftKeyboard(ViewGroup mainLayout) {
        // Posting through a main-looper handler runs the hooks on the UI thread, after the
        // callback that reported the change has returned.
        Handler handler = new Handler(Looper.getMainLooper());
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        softKeyboard = new SoftKeyboard(mainLayout, im);
        softKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {
            @Override
            public void onSoftKeyboardHide() {
                handler.post(() -> onSoftKeyboardDisappear());
            }

            @Override
            public void onSoftKeyboardShow() {
                handler.post(() -> onSoftKeyboardAppear());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (softKeyboard != null) {
            softKeyboard.unRegisterSoftKeyboardCallback();
        }
    }

    protected abstract int getLayoutResourceId();

    protected abstract void onCreateInjector();

    protected abstract void onCreateUiElements();

    protected abstract void onSetupUiElements();

    protected void replaceFragment(int containerId, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commit();
    }

    protected void showKeyboard() {
        if (softKeyboard != null) {
            softKeyboard.openSoftKeyboard();
        }
    }

    protected void hideKeyboard() {
        if (softKeyboard != null) {
            softKeyboard.closeSoftKeyboard();
        }
    }

    protected void onSoftKeyboardAppear() {

    }

    protected void onSoftKeyboardDisappear() {

    }

    public void setFragment(int id, Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(id, fragment, tag).commit();
    }
}
