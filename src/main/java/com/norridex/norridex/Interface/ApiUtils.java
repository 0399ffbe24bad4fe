package com.norridex.norridex.Interface;

public class ApiUtils {

    private ApiUtils() {
    }

    /**
     * Retrofit rejects a base URL that does not end in a slash. The system property
     * norridex.base_url, read at start, points the app at another backend.
     */
    public static String BASE_URL = System.getProperty("norridex.base_url", "https://www.cashtransfer.co.in/");

    public static APIService getAPIService() {
        return RetrofitClient.getClient(BASE_URL).create(APIService.class);
    }
}
