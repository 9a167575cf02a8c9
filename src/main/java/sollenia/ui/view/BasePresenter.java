/*
 * Presenter lifecycle for a view of type V: attach, initialize, finalize.
 */
package sollenia.ui.view;

public interface BasePresenter<V> {

    void onInitialize();

    void attachView(V mvpView);

    void onFinalize();
}
