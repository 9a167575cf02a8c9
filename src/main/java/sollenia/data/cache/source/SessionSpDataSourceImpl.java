/*
 * Stores the session flag by delegating to a boolean PreferencesManager, and returns whatever that
 * manager's set reports.
 */
package sollenia.data.cache.source;

import sollenia.data.cache.sp.PreferencesManager;

public class SessionSpDataSourceImpl implements SessionSpDataSource {

    private final PreferencesManager<Boolean> preferencesManager;

    public SessionSpDataSourceImpl(PreferencesManager<Boolean> preferencesManager) {
        this.preferencesManager = preferencesManager;
    }

    @Override
    public boolean setSession(boolean status) {
        return preferencesManager.set(status);
    }
}
