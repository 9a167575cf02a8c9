/*
 * Assembles the user stack. UserRepositoryImpl combines a Room data source (a UserDao from
 * CalmeDexDatabase), the web service source UserWsDataSourceImpl and a UserMapper. Every use case
 * provider calls provideUserRepository, which rebuilds all three parts. The repository is public
 * so that other code, such as MySubsidyInjector, can reuse it. Instances come only from
 * newInstance.
 */
package sollenia.di.module;

import android.content.Context;

import sollenia.data.db.room.CalmeDexDatabase;
import sollenia.data.db.room.dao.UserDao;
import sollenia.data.db.room.source.UserRoomDataSource;
import sollenia.data.db.room.source.UserRoomDataSourceImpl;
import sollenia.data.mapper.UserMapper;
import sollenia.data.mapper.UserMapperImpl;
import sollenia.data.repository.UserRepositoryImpl;
import sollenia.data.ws.api.CalmeDexApi;
import sollenia.data.ws.source.UserWsDataSource;
import sollenia.data.ws.source.UserWsDataSourceImpl;
import sollenia.di.dependency.AppInjector;
import sollenia.domain.repository.UserRepository;
import sollenia.domain.usecase.CreateUserUseCase;
import sollenia.domain.usecase.GetUserUseCase;
import sollenia.domain.usecase.SignInUseCase;
import sollenia.domain.usecase.SignOutUseCase;

public class UserModule extends AppInjector {

    private UserModule(Context context) {
        super(context);
    }

    public CreateUserUseCase provideCreateUserUseCase(){
        // The create, sign-in, get and sign-out use cases each get their own freshly built
        // repository.
        return new CreateUserUseCase(provideUserRepository());
    }

    public static UserModule newInstance(Context context){
       return new UserModule(context);
    }

    public SignInUseCase provideSignInUserUseCase(){
       return new SignInUseCase(provideUserRepository());
    }

    public GetUserUseCase provideGetUserUseCase(){ return new GetUserUseCase(provideUserRepository()); }

    public SignOutUseCase provideSignOutUseCase(){ return new SignOutUseCase(provideUserRepository()); }

    //User Repository
    public UserRepository provideUserRepository() {
        // The API client is obtained here and handed over, because provideWebServiceDataSource
        // takes it as a parameter rather than building it.
        return new UserRepositoryImpl(provideUserRoomDataSource(), provideWebServiceDataSource(provideCalmeDexApiRx()),
                provideUserMapper());
    }

    //mapper
    public UserMapper provideUserMapper() {
        return new UserMapperImpl();
    }

    //Dao
    public UserDao provideUserDao(){
        // The DAO comes from the database object that CalmeDexDatabase.newInstance returns for
        // this context.
        return CalmeDexDatabase.newInstance(provideContext()).userDao();
    }

    //Room data source
    public UserRoomDataSource provideUserRoomDataSource(){
        return new UserRoomDataSourceImpl(provideUserDao());
    }

    //Web Service data source
    public UserWsDataSource provideWebServiceDataSource(CalmeDexApi calmeDexApi){
        // Because the API is passed in as a parameter, a caller can supply any CalmeDexApi
        // instance, for example one built against another base URL.
        return new UserWsDataSourceImpl(calmeDexApi);
    }

}
