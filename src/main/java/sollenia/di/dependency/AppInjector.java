/*
 * Base class for every injector and module here. It holds the Android Context and builds the
 * shared pieces: the navigator, default SharedPreferences, the param mapper and the
 * Retrofit-backed CalmeDexApi. Subclasses call provideContext() to create further modules from the
 * same context. The context is the only field, so nothing is cached and each provider call builds
 * its result again through the factories it calls.
 */
package sollenia.di.dependency;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import pe.gob.calmedex.sollenia.BuildConfig;

import sollenia.data.mapper.ParamMapper;
import sollenia.data.mapper.ParamMapperImpl;
import sollenia.data.ws.api.CalmeDexApi;
import sollenia.data.ws.client.retrofit.RetrofitClient;
import sollenia.di.module.RestApiInjector;
import sollenia.ui.navigator.Navigator;
import sollenia.ui.navigator.NavigatorImpl;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppInjector implements RestApiInjector{
    //Context
    private final Context context;

    //RestApi
    protected String provideCalmeDexUrlBase() {
        // Retrofit requires a base URL that ends in a slash; endpoint paths are resolved against
        // it. The system property "calmedex.api.url" points runs and tests at another host.
        return System.getProperty("calmedex.api.url", BuildConfig.CALMEDEX_API_BASE_URL);
    }

        //Navigator
        public Navigator injectNavigator() {
            // Makes a new NavigatorImpl on each call, bound to the context this injector was built
            // with.
            return new NavigatorImpl(context); }

    /**
     * Every provider below derives from this context, so modules built from it see the same app
     * resources.
     */
    public AppInjector(Context context){ this.context = context; }

        //Context
    protected Context provideContext(){ return context; }

        //SharedPreferences
    protected SharedPreferences provideSharedPreferences(){
        // Uses the default preferences file for the context's package, so all injectors built from
        // the same app read and write the same stored values.
        return PreferenceManager.getDefaultSharedPreferences(provideContext()); }

    //param
   protected ParamMapper provideParamMapper() {
       return new ParamMapperImpl();
   }

    //------------------------------------Retrofit Rx--------------------------------------------
    @Override
    public CalmeDexApi provideCalmeDexApiRx() {
        // Gives the client factory the Gson converter, the RxJava2 call adapter and the base URL.
        // The adapter is what lets CalmeDexApi methods return Single, which the data sources rely
        // on.
        return RetrofitClient.Factory.create().createCalmeDexApiServiceRx(provideFactoryConverterWithGson(),
                provideCallAdapterFactoryWithRx(), provideCalmeDexUrlBase()); }

    @Override
    public CallAdapter.Factory provideCallAdapterFactoryWithRx() {
        // Without this factory Retrofit could not return RxJava2 types such as Single from service
        // methods.
        return RxJava2CallAdapterFactory.create(); }

    @Override
    public Converter.Factory provideFactoryConverterWithGson() {
        // Gson turns response JSON into entity classes such as UserApiWrap and
        // VerifyLactationResponse.
        return GsonConverterFactory.create(); }
    
}
