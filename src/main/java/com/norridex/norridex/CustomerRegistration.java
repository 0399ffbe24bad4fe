/*
 * Collects a new customer's name, birth date, address and pincode, registers them with the server,
 * then runs an OTP check before moving on to ExistingCustomer. The generate button reads the form
 * through getformdata and builds an authorized Retrofit service through headerfun. It posts the
 * registration and, when the reply carries an OTP, asks the server to send it; a 200 reply opens
 * otpVerificatiodialog. That dialog verifies the typed code and offers a resend after a countdown,
 * which reruns the registration and send chain in sendotp. The fields token1, id, client,
 * apiService and pd are shared across these steps, so headerfun must run before each Retrofit
 * build, and apiService must be set before the dialog's verify call.
 */
package com.norridex.norridex;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norridex.norridex.Interface.APIService;
import com.norridex.norridex.Interface.ApiUtils;
import com.norridex.norridex.model.TokenResponse;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CustomerRegistration extends AppCompatActivity {
    EditText etfirstname,etflastname,etdateofbirth,etaddress,etpincode,etcustmobileno;
    SharedPreferences sharedPreferences;
    /**
     * getformdata fills the form values just before each request. token1 holds the "token
     * "-prefixed auth value from preferences, and id holds the customer id sent with every
     * registration and OTP call.
     */
    String token1,firstname,lastname,dateofbirth,address,pincode,id;
    OkHttpClient client;
    APIService apiService;
    private DatePickerDialog.OnDateSetListener mdatesetlistener;
    Button btnResendotp;
    Button btngenerateotp;
    int counter = 0;
    String getcustmobileno;
    Button buttonConfirm;
    EditText editTextConfirmOtp;
    ProgressDialog pd;
    /**
     * Set from the registration reply's details before the send-OTP request is queued;
     * verification sends the user's typed code to the server instead of comparing it with this
     * field.
     */
    String otp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_registration);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        sharedPreferences = getApplicationContext().getSharedPreferences("userdata",MODE_PRIVATE);
        // The "token " prefix is part of the Authorization header value that headerfun's
        // interceptor attaches to each request.
        token1 = "token " +sharedPreferences.getString("token","");
        id = sharedPreferences.getString("cust_id","");
        // The intent extra replaces the value read from preferences on the line above, so the
        // launching screen decides which customer is registered.
        id = getIntent().getStringExtra("cust_id");
        etfirstname = findViewById(R.id.etfirstname);
        etflastname = findViewById(R.id.etflastname);
        etdateofbirth = findViewById(R.id.etdateofbirth);
        etaddress = findViewById(R.id.etaddress);
        etpincode = findViewById(R.id.etpincode);
        etcustmobileno = findViewById(R.id.etcustmobileno);
        btngenerateotp = findViewById(R.id.btngenerateotp);
        // The mobile number is only displayed; it is not part of the registration or OTP requests.
        getcustmobileno = getIntent().getStringExtra("custmobileno");
        etcustmobileno.setText(getcustmobileno);

        // The picker opens preset to today. mdatesetlistener is assigned further down, but the
        // field is read only when the click happens, and by then onCreate has already set it.
        etdateofbirth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(CustomerRegistration.this, android.R.style.Theme_DeviceDefault_Dialog_MinWidth, mdatesetlistener,year,month,day);
                datePickerDialog.show();
            }
        });

        mdatesetlistener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so picking 5 March 2000 arrives as month 2 and
                // is written as 5/3/2000.
                month = month + 1;
                etdateofbirth.setText(dayOfMonth + "/" + month + "/" + year);
            }
        };

        btngenerateotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown before validation, so every branch below must dismiss it; it
                // is not cancelable, so a path that skipped dismiss would leave the screen
                // blocked.
                pd = new ProgressDialog(CustomerRegistration.this);
                pd.setMessage("Loading...!");
                pd.setCancelable(false);
                pd.show();
                getformdata();
                // All five form fields must be non-empty after trimming; the mobile number is not
                // checked.
                if (!firstname.equals("") && !dateofbirth.equals("") && !lastname.equals("") && !address.equals("") && !pincode.equals("")){

                // A new OkHttp client carrying the auth header is built on every click. The
                // Retrofit service made from it is kept in apiService so the OTP dialog can reuse
                // it.
                headerfun();
                Retrofit retrofit = new Retrofit.Builder()
                        .client(client)
                        .baseUrl(ApiUtils.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                apiService = retrofit.create(APIService.class);
                // The "next" action argument, together with the form values, registers the
                // customer; the send step starts only if the reply's details contain an OTP.
                Call<TokenResponse> call = apiService.customerregistration(id,"next",firstname,dateofbirth,lastname,address,pincode);
                call.enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                        TokenResponse deals = response.body();
                        if (deals != null && deals.getDetails() != null && deals.getDetails().getOtp() != null) {
                            otp = deals.getDetails().getOtp();
                            // The send request is chained inside the registration callback, so it
                            // runs only after registration returned an OTP.
                            Call<TokenResponse> call1 = apiService.sendotp(id,"send_otp");
                            call1.enqueue(new Callback<TokenResponse>() {

                                @Override
                                public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                                    TokenResponse deals = response.body();
                                    // Only code 200 means the OTP went out; else the server's
                                    // message, or a retry request when no body came.
                                    if (deals != null && deals.getCode() == 200) {
                                        Toast.makeText(CustomerRegistration.this, "Success", Toast.LENGTH_SHORT).show();
                                        otpVerificatiodialog();
                                    } else {
                                        Toast.makeText(CustomerRegistration.this, deals != null ? deals.getMessage() : "Please Try Again", Toast.LENGTH_SHORT).show();
                                    }
                                    pd.dismiss();

                                }

                                @Override
                                public void onFailure(Call<TokenResponse> call, Throwable t) {
                                    pd.dismiss();
                                    Toast.makeText(CustomerRegistration.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                            // This toast appears as soon as the send request is queued, before its
                            // reply arrives.
                            Toast.makeText(CustomerRegistration.this, "Success", Toast.LENGTH_SHORT).show();
                        } else {
                            // If the reply has no OTP, the progress dialog closes without showing
                            // any message.
                            pd.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable t) {
                        pd.dismiss();
                        Toast.makeText(CustomerRegistration.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                }
                else {
                    pd.dismiss();
                    Toast.makeText(CustomerRegistration.this, "Please All Field Fill", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
    /**
     * Reads and trims the five editable fields into the shared strings that both request paths
     * check and send; the mobile field is not read.
     */
    public void getformdata(){
        firstname = etfirstname.getText().toString().trim();
        lastname = etflastname.getText().toString().trim();
        dateofbirth = etdateofbirth.getText().toString().trim();
        address = etaddress.getText().toString().trim();
        pincode = etpincode.getText().toString().trim();

    }

    /**
     * Starts a 45-second timer (45 one-second ticks), after which the resend button is made
     * visible. It then inflates and shows the non-cancelable OTP dialog, storing its views in
     * fields so the timer and listeners can reach them.
     */
    public void otpVerificatiodialog(){
        new CountDownTimer(45000,1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                counter++;
            }

            @Override
            public void onFinish() {
                // btnResendotp is assigned further down in this method, but onFinish fires 45
                // seconds later, after that assignment has run.
                btnResendotp.setVisibility(View.VISIBLE);
            }
        }.start();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm,null);
        buttonConfirm = view.findViewById(R.id.btnConfirmotp);
        btnResendotp = view.findViewById(R.id.btnResendOtp);
        editTextConfirmOtp = view.findViewById(R.id.editTextOtp);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setView(view);

        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("OTP");
        alertDialog.setCancelable(false);
        alertDialog.show();

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String otp1 = editTextConfirmOtp.getText().toString().trim();
                // An empty code is rejected here; any non-empty code is sent to the server.
                if (!otp1.equals("")){

                Call<TokenResponse> call3 = apiService.veryfyotp(id,"verify_otp",otp1);
                call3.enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                        TokenResponse details = response.body();

                        if (details != null) {
                            // Only code 400 is treated as a wrong code. Any other code in a
                            // non-null body closes the dialog and opens ExistingCustomer, while a
                            // null body leaves the dialog open with no feedback.
                            if (details.getCode() == 400){
                                editTextConfirmOtp.setError("Invalid OTP");
                            }
                                else {
                            alertDialog.dismiss();
                            startActivity(new Intent(getApplicationContext(), ExistingCustomer.class));
                        }
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable t) {
                        Toast.makeText(CustomerRegistration.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                }
                else {
                    Toast.makeText(CustomerRegistration.this, "Please Input Valid OTP", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnResendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays hidden until the 35-second timer below finishes, so another
                // resend cannot be started within that window.
                btnResendotp.setVisibility(View.GONE);
                // A resend reruns registration and the send call in sendotp with the current form
                // values, not only the send call.
                sendotp();
                new CountDownTimer(35000,1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        counter++;
                    }

                    @Override
                    public void onFinish() {
                        btnResendotp.setVisibility(View.VISIBLE);
                    }
                }.start();

            }
        });

    }
    /**
     * Builds and shows a plain title-and-message dialog whose OK and CANCEL buttons both just
     * dismiss it.
     */
    public void showConfirmDialogBox(String title,String msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen; onBackPressed does nothing, so this
        // is the way back.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }
    /**
     * Builds the client stored in client, with an interceptor that sets Authorization to token1
     * and adds a JSON Content-Type on every request. token1 is read when each request runs, not
     * when the client is built.
     */
    public void headerfun(){
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Authorization", token1)
                        .addHeader("Content-Type", "application/json");
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        client = httpClient.build();

    }
    /**
     * Repeats the generate-button flow for the resend button: reads and checks the form, rebuilds
     * the client and service, registers, then sends the OTP. Unlike the first flow, the send
     * reply's code is not examined, so any reply shows Success, and no new OTP dialog is opened
     * because one is already showing.
     */
    public void sendotp(){
        pd = new ProgressDialog(this);
        pd.setMessage("Loading...!");
        pd.setCancelable(false);
        pd.show();
        getformdata();
        if (!firstname.equals("") && !dateofbirth.equals("") && !lastname.equals("") && !address.equals("") && !pincode.equals("")){

            headerfun();
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(ApiUtils.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(APIService.class);
            Call<TokenResponse> call = apiService.customerregistration(id,"next",firstname,dateofbirth,lastname,address,pincode);
            call.enqueue(new Callback<TokenResponse>() {
                @Override
                public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                    TokenResponse deals = response.body();
                    // The reply's details must carry an OTP before the send step runs; otherwise
                    // only the progress dialog is closed.
                    if (deals != null && deals.getDetails().getOtp() != null) {
                        otp = deals.getDetails().getOtp();

                        Call<TokenResponse> call1 = apiService.sendotp(id,"send_otp");
                        call1.enqueue(new Callback<TokenResponse>() {

                            @Override
                            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                                Toast.makeText(CustomerRegistration.this, "Success", Toast.LENGTH_SHORT).show();
                                pd.dismiss();

                            }

                            @Override
                            public void onFailure(Call<TokenResponse> call, Throwable t) {
                                pd.dismiss();
                                Toast.makeText(CustomerRegistration.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                        Toast.makeText(CustomerRegistration.this, "Success", Toast.LENGTH_SHORT).show();
                    } else {
                        pd.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<TokenResponse> call, Throwable t) {
                    pd.dismiss();
                    Toast.makeText(CustomerRegistration.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            pd.dismiss();
            Toast.makeText(CustomerRegistration.this, "Please All Field Fill", Toast.LENGTH_SHORT).show();

        }
    }
}
