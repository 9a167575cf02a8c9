/*
 * Hands out Gson's converter factory and RxJava2's call adapter factory. Each call builds a new
 * one, so a Retrofit builder can take them as parameters instead of creating its own.
 */
package sollenia.data.ws.client.retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ConverterManager {

    public GsonConverterFactory createGsonConverter() {
        return GsonConverterFactory.create();
    }

    public RxJava2CallAdapterFactory createRxCallAdapter() {
        return RxJava2CallAdapterFactory.create();
    }

    /**
     * Private, so only code inside ConverterManager can reach this create method.
     */
    private static final class Factory {
        public ConverterManager create() {
            return new ConverterManager();
        }
    }
}
