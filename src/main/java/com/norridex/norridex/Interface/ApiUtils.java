package com.norridex.norridex.Interface;

public class ApiUtils {

    private ApiUtils() {
    }

    /**
     * Retrofit rejects a base URL that does not end in a slash.
     */
    public static final String BASE_URL = "https://www.cashtransfer.co.in/";

    public static APIService getAPIService() {
        return RetrofitClient.getClient(BASE_URL).create(APIService.class);
    }
}
