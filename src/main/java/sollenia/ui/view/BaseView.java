/*
 * A view builds its presenter from itself and can close its screen.
 */
package sollenia.ui.view;

public interface BaseView<V> {
    void onCreatePresenter(V mvpView);

    void closeThisScreen();
}
