/*
 * Looks up a customer by mobile number and sends the user either to that customer's beneficiary
 * list or to registration. Submit ignores blank input, needs the first digit to be 6 to 9, shows a
 * blocking progress dialog, then needs exactly 10 characters before it builds a token-carrying
 * client with headerfun and calls cashdeposit1. The id in the response data is saved as newcustid
 * in the userdata preferences and passed on. Code 300 opens ExistingBenByCust; any other code
 * opens CustomerRegistration.
 */
package com.norridex.norridex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norridex.norridex.Interface.APIService;
import com.norridex.norridex.Interface.ApiUtils;
import com.norridex.norridex.model.TokenResponse;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddNewCustomer extends AppCompatActivity {
    String custmobileno,token1;
    EditText etmobileno;
    Button btnsubmit;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    /**
     * Status code from the latest lookup response; it picks which screen opens next.
     */
    int code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_customer);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        sharedPreferences= this.getApplicationContext().getSharedPreferences("userdata",MODE_PRIVATE);
        // Same "token " prefix form that headerfun sends as the Authorization header.
        token1 = "token " + sharedPreferences.getString("token", "");
        etmobileno=findViewById(R.id.etmobileno);

        btnsubmit=findViewById(R.id.btnsubmit);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or space-only input returns without any message.
                if(!etmobileno.getText().toString().trim().equals("")) {
                    // The non-empty check above keeps the first-character check in isValidMobile
                    // from running on an empty string.
                    if (isValidMobile(etmobileno.getText().toString().trim())) {
                        pd = new ProgressDialog(AddNewCustomer.this);
                        pd.setMessage("Loading...!");
                        pd.setCancelable(false);
                        pd.show();
                        custmobileno = etmobileno.getText().toString().trim();
                        // The length is checked only after the dialog is shown, so the else branch
                        // must dismiss it. For example, "98765" passes the first-digit check but
                        // fails here.
                        if (custmobileno.length() == 10) {
                            headerfun();
                            Retrofit retrofit = new Retrofit.Builder()
                                    .client(client)
                                    .baseUrl(ApiUtils.BASE_URL)
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .build();
                            APIService apiservice = retrofit.create(APIService.class);
                            Call<TokenResponse> call = apiservice.cashdeposit1(custmobileno);
                            call.enqueue(new Callback<TokenResponse>() {
                                @Override
                                public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                                    TokenResponse tokenResponse = response.body();
                                    if (tokenResponse!=null) {
                                        // Reads the id before checking the code, so both branches
                                        // below pass the same id.
                                        int id = tokenResponse.getData().getId();

                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        editor.putString("newcustid",String.valueOf(id));
                                        // apply() writes the preference in the background without
                                        // waiting for disk.
                                        editor.apply();
                                        code = tokenResponse.getCode();
                                        // Example: code 300 opens ExistingBenByCust filtered by
                                        // this mobile; codes such as 200 or 400 open
                                        // CustomerRegistration.
                                        if(code==300)
                                        {
                                            pd.dismiss();

                                            Intent intent = new Intent(getApplicationContext(), ExistingBenByCust.class);
                                            intent.putExtra("B_FILTER_BY_MOBILE",custmobileno);
                                            intent.putExtra("cust_id", String.valueOf(id));
                                            startActivity(intent);
                                        }
                                        else {
                                            pd.dismiss();
                                            Intent intent = new Intent(getApplicationContext(), CustomerRegistration.class);
                                            intent.putExtra("custmobileno", custmobileno);
                                            intent.putExtra("cust_id", String.valueOf(id));
                                            startActivity(intent);
                                        }
                                    }
                                    else
                                    {
                                        // A response with no body only closes the dialog and shows
                                        // no message.
                                        pd.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(Call<TokenResponse> call, Throwable t) {
                                    pd.dismiss();
                                    Toast.makeText(AddNewCustomer.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), "Please Enter 10 Digit Mobile Number", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        etmobileno.setError("Please Enter Valid Mobile");
                    }
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Null until headerfun first runs; each submit that reaches the call rebuilds it.
     */
    OkHttpClient client;
    // Builds an HTTP client that sends the auth token with every request
    public void headerfun() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Interceptor interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // Sets the Authorization value, replacing any existing one, and appends a JSON
                // Content-Type to every request.
                Request request = chain.request().newBuilder().header("Authorization",token1)
                        .addHeader("Content-Type", "application/json")
                        .build();
                return chain.proceed(request);
            }
        };
        httpClient.addInterceptor(interceptor);
        client = httpClient.build();
    }

    // A valid mobile number starts with a digit from 6 to 9
    public boolean isValidMobile(String mobile) {
        // Only the first character is tested: "9123456780" gives "9" and matches, while
        // "5123456780" gives "5" and fails. It needs a non-empty string.
        return Pattern.matches("[6-9]+", mobile.substring(0, 1));
    }

    /**
     * Without the call to super, the back button does nothing; the up arrow finishes the screen
     * instead.
     */
    @Override
    public void onBackPressed() {
        //Do Nothing
    }
}
