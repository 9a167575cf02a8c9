/*
 * Builds the session stack from the bottom up. A Boolean preferences manager over the default
 * SharedPreferences with the key "SessionKey" is wrapped by a data source, then a repository, then
 * SetSessionUseCase. MainInjector also takes the manager directly, so the presenter and the use
 * case reach the same stored key.
 */
package sollenia.di.module;

import android.content.Context;

import sollenia.data.cache.source.SessionSpDataSource;
import sollenia.data.cache.source.SessionSpDataSourceImpl;
import sollenia.data.cache.sp.PreferencesManager;
import sollenia.data.cache.sp.SessionPreferencesManagerImpl;
import sollenia.data.repository.SessionRepositoryImpl;
import sollenia.di.dependency.AppInjector;
import sollenia.domain.repository.SessionRepository;
import sollenia.domain.usecase.SetSessionUseCase;

public class SessionModule extends AppInjector {

    public PreferencesManager<Boolean> provideSessionPreferencesManager(){
        // Every path must use this same key string, or writes made through the use case and reads
        // made through the manager would miss each other. A new manager object is made per call,
        // but all of them use the same key.
        return new SessionPreferencesManagerImpl(provideSharedPreferences(), "SessionKey");
    }

    public static SessionModule newInstance(Context context){
        return new SessionModule(context);
    }
    public SessionModule(Context context) {
        super(context);
    }

    public SetSessionUseCase provideSetSessionUseCase() {
       return new SetSessionUseCase(provideSessionRepository());
    }

    public SessionRepository provideSessionRepository() {
        return new SessionRepositoryImpl(provideSessionSpDataSource());
    }

    public SessionSpDataSource provideSessionSpDataSource() {
        return new SessionSpDataSourceImpl(provideSessionPreferencesManager());
    }
}
