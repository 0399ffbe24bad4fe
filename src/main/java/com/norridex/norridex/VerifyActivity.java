/*
 * Runs the verify-and-pay screen for one beneficiary, whose id and customer id arrive as intent
 * extras. On start it requests the beneficiary record and wallet balance and copies them into the
 * read-only looking form fields. The submit button checks that amount and mPin are non-empty, asks
 * for confirmation, then posts the payment. A reply with payment details is flattened into string
 * extras and handed to TransactionReceipt. Both requests share the token1 and client fields, and
 * headerfun must run before each Retrofit build because the builder reads the client it leaves
 * behind.
 */
package com.norridex.norridex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.norridex.norridex.Interface.APIService;
import com.norridex.norridex.Interface.ApiUtils;
import com.norridex.norridex.model.BenificirayDetail;
import com.norridex.norridex.model.CustomerDetails;
import com.norridex.norridex.model.PaymentDetails;
import com.norridex.norridex.model.TokenResponse;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VerifyActivity extends AppCompatActivity {
    TextView tvablbalance;
    SharedPreferences sharedPreferences;
    APIService apiService;
    OkHttpClient client;
    /**
     * token1 holds the full Authorization header value; payamount and mPin are captured from the
     * form at submit time and read later by the payment request.
     */
    String token1, benid, customerid, payamount, mPin;
    EditText etbeneficiaryname,etbeneficiarymobile, etbankname, etaccountno, etifsccode, etamount, etmpin;
    Button btnsubmit;
    ProgressDialog pd;
    BenificirayDetail benificirayDetail;
    CustomerDetails customerDetails;
    PaymentDetails payment_details;
    /**
     * Receipt values copied from the payment reply before being put into the receipt intent;
     * s_charge is declared alongside them but is not set here.
     */
    String s_transactionid,s_dateandtime,s_status,s_amount,s_referenceno,s_sendername,s_sendermobileno,s_recipientname,s_recipientmobileno,
            s_bankname,s_accountno,s_ifsccode,s_responsetimestamp,s_externalrefno,s_transid,s_rrn,s_charge;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Verify Beneficiary");
        }
        // Same preferences file name and key as wherever the login token is stored; a missing key
        // yields the default passed below.
        sharedPreferences = getApplicationContext().getSharedPreferences("userdata", Context.MODE_PRIVATE);

        // The stored value is prefixed with the scheme word, so a stored "abc" becomes "token abc"
        // in every request header.
        token1 = "token " + sharedPreferences.getString("token", "");
        benid = getIntent().getStringExtra("benid");
        customerid = getIntent().getStringExtra("cust_id");

        etbeneficiaryname = findViewById(R.id.etbeneficiaryname);
        etbeneficiarymobile = findViewById(R.id.etbeneficiarymobile);
        etbankname = findViewById(R.id.etbankname);
        etaccountno = findViewById(R.id.etaccountno);
        etifsccode = findViewById(R.id.etifsccode);
        etamount = findViewById(R.id.etamount);
        etmpin = findViewById(R.id.etmpin);
        btnsubmit = findViewById(R.id.btnsubmit);
        tvablbalance = findViewById(R.id.tvablbalance);
        // Fetch runs asynchronously; the fields stay empty until the reply arrives, and the submit
        // button is usable before then.
        getbendetails();

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payamount = etamount.getText().toString();
                mPin = etmpin.getText().toString();
                // Only emptiness is checked here; amount format and mPin correctness are left to
                // the server reply.
                if (!payamount.isEmpty()) {

                    if (!mPin.isEmpty()) {
                        showConfirmDialogBox();

                    } else {
                        // Setting focusable does not move focus to the field; the toast is what
                        // tells the user which input is missing.
                        etmpin.setFocusable(true);
                        Toast.makeText(getApplicationContext(), "Please Fill Valid mPin...", Toast.LENGTH_SHORT).show();
                    }
                }

                else{
                    etamount.setFocusable(true);
                    Toast.makeText(getApplicationContext(), "Please Fill Valid Amount...", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    /**
     * Builds and shows a Yes/No dialog; only Yes starts the payment request, so the network call
     * never happens without this confirmation.
     */
    public void showConfirmDialogBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm");
        builder.setMessage("Do You Want To Confirm Payment");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The progress dialog is non-cancelable, so the user cannot touch the screen until
                // one of the callbacks dismisses it.
                pd = new ProgressDialog(VerifyActivity.this);
                pd.setMessage("Loading...!");
                pd.setCancelable(false);
                pd.show();

                // Rebuilds the client so the interceptor is attached before Retrofit is created
                // below.
                headerfun();

                Retrofit retrofit = new Retrofit.Builder()
                        .client(client)
                        .baseUrl(ApiUtils.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create()).build();

                apiService = retrofit.create(APIService.class);

                // Argument order is beneficiary id, amount, mPin, customer id, matching the
                // interface method's parameters.
                Call<TokenResponse> responseCall = apiService.paynow1(benid,payamount,mPin,customerid);
                responseCall.enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {

                        TokenResponse tokenResponse = response.body();
                        if (tokenResponse != null) {
                            // Payment details decide success: without them the reply is treated as
                            // a refusal and only its message is shown.
                            if (tokenResponse.getPayment_details() != null) {

                                payment_details = tokenResponse.getPayment_details();
                                benificirayDetail = tokenResponse.getBenificiray_details();
                                customerDetails = benificirayDetail.getCustomer_details();

                                // Display id joins two fields with a dash, e.g. a bca of "AB" and
                                // an id of 17 give "AB-17".
                                s_transactionid = tokenResponse.getBca() + "-" +  payment_details.getId();
                                // String.valueOf keeps this working whatever type created has, and
                                // turns a null into the text "null".
                                s_dateandtime = String.valueOf(payment_details.getCreated());
                                s_status = payment_details.getMessageText();
                                s_amount = payment_details.getAmount();
                                s_referenceno = payment_details.getFeSessionId();
                                // Joined with two spaces, so "Ravi" and "Kumar" become "Ravi
                                // Kumar".
                                s_sendername = customerDetails.getFirst_name() + "  " + customerDetails.getLast_name();
                                s_sendermobileno = customerDetails.getMobile();
                                s_recipientname = benificirayDetail.getBeneficiary_name();
                                s_recipientmobileno = benificirayDetail.getBeneficiary_mobile();
                                s_bankname = benificirayDetail.getBank();
                                s_accountno = benificirayDetail.getAccount_no();
                                s_ifsccode = benificirayDetail.getIfsc_code();
                                s_responsetimestamp = payment_details.getResponseTimestamp();
                                s_externalrefno = payment_details.getExternalRefNo();
                                s_transid = payment_details.getTranId();
                                s_rrn = payment_details.getRrn();

                                // Every value travels as a string extra; the receipt screen must
                                // read the same key names used here.
                                Intent intent = new Intent(getApplicationContext(), TransactionReceipt.class);
                                intent.putExtra("s_transactionid",s_transactionid);
                                intent.putExtra("s_dateandtime",s_dateandtime);
                                intent.putExtra("s_status",s_status);
                                intent.putExtra("s_amount",s_amount);
                                intent.putExtra("s_referenceno",s_referenceno);
                                intent.putExtra("s_sendername",s_sendername);
                                intent.putExtra("s_sendermobileno",s_sendermobileno);
                                intent.putExtra("s_recipientname",s_recipientname);
                                intent.putExtra("s_recipientmobileno",s_recipientmobileno);
                                intent.putExtra("s_bankname",s_bankname);
                                intent.putExtra("s_accountno",s_accountno);
                                intent.putExtra("s_ifsccode",s_ifsccode);
                                intent.putExtra("s_responsetimestamp",s_responsetimestamp);
                                intent.putExtra("s_externalrefno",s_externalrefno);
                                intent.putExtra("s_transid",s_transid);
                                intent.putExtra("s_rrn",s_rrn);
                                // This screen is not finished here, so it is left beneath the
                                // receipt.
                                startActivity(intent);

                                pd.dismiss();
                            } else {

                                // Server-side refusals, such as a wrong mPin or low balance,
                                // surface only through this message text.
                                Toast.makeText(getApplicationContext(),tokenResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                pd.dismiss();
                            }
                        } else {
                            // A null body covers non-2xx replies and empty bodies; Retrofit still
                            // calls onResponse for them.
                            Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_SHORT).show();

                        }
                        // Runs on every onResponse path, so the progress dialog is closed even
                        // when no branch above closed it.
                        pd.dismiss();

                    }

                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable t) {
                        // A network failure closes the progress dialog and shows the error; the
                        // user stays on this screen.
                        pd.dismiss();
                        Toast.makeText(VerifyActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

                // Closes the confirmation dialog at once; the request keeps running and its
                // callback updates the screen later.
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int noId) {
                // no progress dialog exists until a payment has been started
                if (pd != null) {
                    pd.dismiss();
                }
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Overridden with an empty body, so the system back button does nothing; the toolbar up arrow
     * is the exit.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Handles the toolbar up arrow enabled in onCreate.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        // The super result is returned for every item, including home after finish.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the beneficiary and wallet balance for benid; results only fill views and are not kept
     * in fields.
     */
    public void getbendetails() {

        headerfun();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();

        apiService = retrofit.create(APIService.class);

        // Only the beneficiary id is sent; the customer is identified by the token header.
        Call<TokenResponse> responseCall = apiService.paynow(benid);
        responseCall.enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {

                TokenResponse tokenResponse = response.body();
                // A body with only a message, as for an unknown beneficiary, shows it.
                if (tokenResponse != null && tokenResponse.getBenificiray_details() != null && tokenResponse.getCheck_balance_details() != null) {
                    etbeneficiaryname.setText(tokenResponse.getBenificiray_details().getBeneficiary_name());
                    etbeneficiarymobile.setText(tokenResponse.getBenificiray_details().getBeneficiary_mobile());
                    etbankname.setText(tokenResponse.getBenificiray_details().getBank());
                    etaccountno.setText(tokenResponse.getBenificiray_details().getAccount_no());
                    etifsccode.setText(tokenResponse.getBenificiray_details().getIfsc_code());
                    tvablbalance.setText("Your wallet balance is - " + tokenResponse.getCheck_balance_details().getAmount());
                } else if (tokenResponse != null) {
                    Toast.makeText(VerifyActivity.this, tokenResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                // On network failure the form stays empty and no retry is made.
                Toast.makeText(VerifyActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Builds a fresh OkHttpClient into the client field; each call replaces the previous instance.
     */
    public void headerfun() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();    // create a new builder for the HTTP client configuration.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {


                Request original = chain.request();
                // header replaces any existing Authorization value, while addHeader appends
                // Content-Type; token1 is read when each request is sent, not when the interceptor
                // is created.
                Request request = original.newBuilder().header("Authorization", token1).addHeader("Content-Type", "application/json").build();
                return chain.proceed(request);
            }
        });

        // Callers must read client only after this assignment, which is why both request methods
        // call this first.
        client = httpClient.build();
    }

}
