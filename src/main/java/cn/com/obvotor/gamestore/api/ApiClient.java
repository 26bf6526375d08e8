/*
 * Holds one shared BizApi proxy built with Retrofit. initWithOptions reads the endpoint from the
 * gamestore.api.url system property, or falls back to a fixed default. It stores that endpoint
 * with the error handler and debug flag, then builds the proxy. initWithToken rebuilds the proxy
 * with a new token from those stored values, so initWithOptions must run first. getApi returns the
 * proxy built last, or null before any init.
 */
package cn.com.obvotor.gamestore.api;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;

public class ApiClient {
    private static BizApi api;
    private static boolean debug;
    private static String baseUrl;
    private static ErrorHandler errorHandler;

    public static BizApi getApi() {
        return api;
    }
    
    /**
     * Each proxy gets its own AuthInterceptor bound to the given token, so changing the token
     * means building a new proxy. The debug flag chooses between full request and response logging
     * and none.
     */
    private static <T> T createApi(Class<T> cls, String url, String token, ErrorHandler errorHandler, boolean debug) {
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(url);
        if (errorHandler != null) builder.setErrorHandler(errorHandler);
        builder.setRequestInterceptor(new AuthInterceptor(token));
        
        RestAdapter restAdapter = builder.build();
        if (debug) restAdapter.setLogLevel(RestAdapter.LogLevel.FULL);
        else restAdapter.setLogLevel(RestAdapter.LogLevel.NONE);
        
        return restAdapter.create(cls);
    }

    public static void initWithToken(String token) {
    	api = createApi(BizApi.class, ApiClient.baseUrl, token, ApiClient.errorHandler, ApiClient.debug);
    }
    
    public static void initWithOptions(String token, ErrorHandler errorHandler, boolean debug) {
        ApiClient.debug = debug;
        baseUrl = System.getProperty("gamestore.api.url", "https://api.store.example/v2");
        ApiClient.errorHandler = errorHandler;
        api = createApi(BizApi.class, baseUrl, token, errorHandler, debug);
    }
}
