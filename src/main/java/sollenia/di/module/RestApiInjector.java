/*
 * Contract for the three Retrofit pieces: the API service, the RxJava call adapter and the Gson
 * converter. AppInjector implements it.
 */
package sollenia.di.module;

import sollenia.data.ws.api.CalmeDexApi;

import retrofit2.CallAdapter;
import retrofit2.Converter;

public interface RestApiInjector {
    CalmeDexApi provideCalmeDexApiRx();
    //RxJava
    CallAdapter.Factory provideCallAdapterFactoryWithRx();
    //GSON
    Converter.Factory provideFactoryConverterWithGson();
}
