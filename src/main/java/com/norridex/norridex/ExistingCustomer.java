/*
 * Fetches the customer list with a Retrofit client of its own and binds it to a RecyclerView
 * through CustomerAdapter. onCreate reads the stored token from the "userdata" preferences into
 * token1. headerfun then builds an OkHttp client whose interceptor puts that value into the
 * Authorization header, and only after that is Retrofit built on that client. The request runs
 * asynchronously, and its callback installs a new list and adapter when the answer carries a
 * customer list.
 */
package com.norridex.norridex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridex.norridex.Adapter.CustomerAdapter;
import com.norridex.norridex.Interface.APIService;
import com.norridex.norridex.Interface.ApiUtils;
import com.norridex.norridex.model.ListOfExistingCustomer;
import com.norridex.norridex.model.TokenResponse;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists the registered customers; each row opens that customer's beneficiaries.
 */
public class ExistingCustomer extends AppCompatActivity {
    RecyclerView recyclercustomer;
    /**
     * A fresh copy of the answer's list, made on each successful load, so the adapter holds its
     * own list instance.
     */
    private ArrayList<ListOfExistingCustomer> listOfExistingCustomers;
    CustomerAdapter customerAdapter;
    OkHttpClient client;
    SharedPreferences sharedPreferences;
    /**
     * Authorization header value: "token " followed by the stored token, or just "token " when no
     * login has stored one.
     */
    String token1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_existing_customer);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        sharedPreferences = getApplicationContext().getSharedPreferences("userdata",MODE_PRIVATE);
        token1 = "token " + sharedPreferences.getString("token", "");
        recyclercustomer = findViewById(R.id.recyclercustomer);

        // Must run before the builder below, because it is what assigns client, and Retrofit takes
        // whatever client holds at that point.
        headerfun();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService apiService = retrofit.create(APIService.class);
        // Retrofit on Android delivers this callback on the main thread, so views are touched
        // directly. onResponse also runs for error statuses, where body() is null.
        apiService.custumberlist().enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                TokenResponse tokenResponse = response.body();
                // With no body or no list, nothing is bound and no message is shown, so the screen
                // stays empty.
                if (tokenResponse != null && tokenResponse.getList_of_existing_customer() != null) {
                    listOfExistingCustomers = new ArrayList<>(tokenResponse.getList_of_existing_customer());
                    customerAdapter = new CustomerAdapter(ExistingCustomer.this, listOfExistingCustomers);
                    recyclercustomer.setAdapter(customerAdapter);
                    recyclercustomer.setLayoutManager(new LinearLayoutManager(ExistingCustomer.this));
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                // Any failure to reach the backend or to read its answer ends here with the same
                // message.
                Toast.makeText(ExistingCustomer.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes the screen, and the item still goes on to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    // Builds a client that adds the stored auth token to every request
    public void headerfun() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // header() replaces any Authorization value already on the request. token1 is read at each
        // request, not when the interceptor is made.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder()
                        .header("Authorization", token1)
                        .build();
                return chain.proceed(request);
            }
        });
        client = httpClient.build();
    }
}
