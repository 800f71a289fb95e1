/*
 * Builds and holds a single Retrofit REST client for MainRestService. The constructor gathers
 * device and app details into a header map, then creates the service against AppConfig's server
 * URL. An anonymous interceptor copies every header onto each outgoing request. init must run
 * before getInstance or getService is used, because both only return the static instance.
 */
package com.torrolia.nfl.server;

import android.content.Context;

import com.torrolia.nfl.DeviceInfo;
import com.torrolia.nfl.main.AppConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.Endpoint;
import retrofit.Endpoints;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

@SuppressWarnings("WeakerAccess")
public class ApiClient {

    /**
     * DateDeserializer tries these patterns in array order and keeps the first one that parses;
     * the date-only pattern comes last.
     */
    final static SimpleDateFormat[] DATE_FORMATS = new SimpleDateFormat[]{
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US),
            new SimpleDateFormat("yyyy-MM-dd", Locale.US)
    };

    private static ApiClient instance = null;
    /**
     * Filled once in the constructor and read by the interceptor on every request.
     */
    final Map<String, String> headers = new HashMap<>();
    private final MainRestService service;

    public ApiClient(Context context) {
        headers.put("Accept-Language", DeviceInfo.getLanguage());
        headers.put("Device-Model", DeviceInfo.getDeviceModel());
        headers.put("Device-OS", DeviceInfo.getDeviceOs());
        headers.put("App-Name", DeviceInfo.getAppName(context));
        headers.put("App-Version", DeviceInfo.getAppVersion(context));
        service = createService(Endpoints.newFixedEndpoint(AppConfig.getServerUrl()), MainRestService.class);
    }

    public static void init(Context context) {
        // Later calls keep the first instance, so their context is ignored.
        if (instance == null) {
            instance = new ApiClient(context);
        }
    }

    public static ApiClient getInstance() {
        return instance;
    }

    public static MainRestService getService() {
        // Precondition: init has run; otherwise instance is null here.
        return instance.service;
    }

    private <T> T createService(Endpoint endpoint, Class<T> clazz) {
        // DateDeserializer is registered for Date so incoming dates may match any of DATE_FORMATS,
        // not only this single pattern.
        final Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Only the read timeout is raised, to 60 seconds; other timeouts keep OkHttp's defaults.
        final int timeout = 60;
        okHttpClient.setReadTimeout(timeout, TimeUnit.SECONDS);
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setConverter(new GsonConverter(gson))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            request.addHeader(header.getKey(), header.getValue());
                        }
                    }
                })
                .setClient(new OkClient(okHttpClient))
                .build()
                .create(clazz);
    }
}
