package sollenia.ui.navigator;

/**
 * Single method, so a lambda can supply a screen's navigator setup.
 */
@FunctionalInterface
public interface Navigable {

    /**
     * When it's executed, it initializes the navigator needed by the screen.
     * */
    void onCreateNavigator();

}
