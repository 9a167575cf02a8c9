/*
 * Skeleton for fragments: subclasses give a layout id, bind views from it, wire them, and refresh
 * on demand.
 */
package sollenia.ui.view;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment{

    protected abstract View onCreateUiElements(View view);

    protected abstract int getLayoutId();

    protected abstract void onSetupUiElements(View view);

    protected abstract void refreshIfNeeded();
}
