/*
 * Builds Retrofit implementations of CalmeDexApi for a given base URL. The constructor is private,
 * so callers get an instance through Factory.create. They then use one of two builders. The first
 * uses Retrofit's default HTTP client and always adds the RxJava2 adapter. The second takes the
 * call adapter as a parameter and attaches an OkHttp client with ten-second connect and read
 * timeouts and basic logging.
 */
package sollenia.data.ws.client.retrofit;

import sollenia.data.ws.api.CalmeDexApi;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class RetrofitClient {

    /**
     * The only way to obtain an instance, since the constructor below is private.
     */
    @SuppressWarnings("unused") public static  final class Factory {
        private Factory() { }

        public static RetrofitClient create() {
            return new RetrofitClient();
        }
    }

    // Constants
    private static final long HTTP_CONNECT_TIMEOUT = 10;
    /**
     * Both timeouts are in seconds, because provideOkHttpClient pairs them with TimeUnit.SECONDS.
     */
    private static final long HTTP_READ_TIMEOUT = 10;

    private RetrofitClient() { }

    /**
     * Provides an instance of {@link CalmeDexApi} to make retrofit calls.
     * @param endpoint custom endpoint
     * @return instance of {@link CalmeDexApi}
     */
    public CalmeDexApi createCalmeDexApiService(final Converter.Factory converter, final String endpoint) { //NOSONAR
        // HttpUrl.parse returns null for a malformed endpoint, so requireNonNull fails right here
        // with a NullPointerException instead of later. Retrofit also expects the base URL to end
        // with a slash, so that relative paths such as getLoginMovil resolve under it.
        @SuppressWarnings("ConstantConditions") Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Objects.requireNonNull(HttpUrl.parse(endpoint)))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(converter)
                .build();
        return retrofit.create(CalmeDexApi.class);
    }

    /**
     * Unlike createCalmeDexApiService, the caller chooses the call adapter here. Every request
     * goes through the client from provideOkHttpClient, so the timeouts and logging apply only to
     * APIs built by this method. Each call creates a new OkHttpClient and interceptor.
     */
    public CalmeDexApi createCalmeDexApiServiceRx(Converter.Factory converterGson,
                                                CallAdapter.Factory callAdapterFactory, final String endpoint) { //NOSONAR
        @SuppressWarnings("ConstantConditions") Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Objects.requireNonNull(HttpUrl.parse(endpoint)))
                .addCallAdapterFactory(callAdapterFactory)
                .addConverterFactory(converterGson)
                .client(provideOkHttpClient(provideLoggingInterceptor()))
                .build();
        return retrofit.create(CalmeDexApi.class);
    }

    /**
     * Http config for timeout and logging.
     * @param logger instance of {@link HttpLoggingInterceptor}
     * @return instance of {@link OkHttpClient}
     */
    private OkHttpClient provideOkHttpClient(final HttpLoggingInterceptor logger) {
        // Starting from a fresh client's builder keeps OkHttp's defaults for everything not set
        // below.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient().newBuilder();
        httpClientBuilder.connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(HTTP_READ_TIMEOUT, TimeUnit.SECONDS);
        // add logging as last interceptor
        httpClientBuilder.addInterceptor(logger);
        return httpClientBuilder.build();
    }

    /**
     * At BASIC, OkHttp logs only the request and response lines, so headers stay out of the log as
     * well as bodies.
     */
    private HttpLoggingInterceptor provideLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // bodies are not logged, they may hold login credentials
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return logging;
    }

}
