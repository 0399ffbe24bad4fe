/*
 * Shows one beneficiary's bank details and the wallet balance, then sends a payment once the user
 * enters an amount and mPin and confirms it in a dialog. onCreate reads the beneficiary and
 * customer ids from the launching intent and the saved token from the userdata preferences, then
 * getbendetails fills the form from the server. The submit button checks that amount and mPin are
 * non-empty, and showConfirmDialogBox posts the payment. A reply that carries payment details is
 * turned into string extras for TransactionReceipt. Both requests go through headerfun, which must
 * run before each Retrofit build because it replaces the shared client field that puts token1 on
 * every request.
 */
package com.norridex.norridex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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

public class MoneyTransfer extends AppCompatActivity {
    /**
     * The five beneficiary fields are only written, by getbendetails; etamount and etmpin are the
     * only fields read when paying.
     */
    EditText etbeneficiaryname,etbeneficiarymobile,etbankname,etaccountno,etifsccode,etamount,etmpin;
    TextView tvablbalance;
    Button btnsubmit;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;
    OkHttpClient client;
    APIService apiService;
    /**
     * token1 holds the full Authorization header value, benid and customerid come from the intent,
     * and payamount and mPin are captured on each submit click for the confirm dialog's request to
     * read.
     */
    String token1,payamount,benid,customerid,mPin;
    CustomerDetails customerDetails;
    BenificirayDetail benificirayDetail;
    PaymentDetails payment_details;
    /**
     * Receipt values built from a successful payment reply; most are passed on as intent extras
     * under keys equal to their names.
     */
    String s_transactionid,s_dateandtime,s_status,s_amount,s_referenceno,s_sendername,s_sendermobileno
            ,s_recipientname,s_recipientmobileno,s_bankname,s_accountno,s_ifsccode,s_responsetimestamp,s_externalrefno,s_transid,s_rrn,s_charge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Money Transfer");
        }

        sharedPreferences=getApplicationContext().getSharedPreferences("userdata",MODE_PRIVATE);
        // The header value is the word token, a space, then the stored token, so a stored abc
        // gives token abc.
        token1="token "+sharedPreferences.getString("token","");

        // Either extra is null when the launching intent did not set it; both are sent as they are
        // in the requests below.
        benid = getIntent().getStringExtra("benid");
        customerid = getIntent().getStringExtra("cust_id");
        etbeneficiaryname=findViewById(R.id.etbeneficiaryname);
        etbeneficiarymobile=findViewById(R.id.etbeneficiarymobile);
        etbankname=findViewById(R.id.etbankname);
        etaccountno=findViewById(R.id.etaccountno);
        etifsccode=findViewById(R.id.etifsccode);
        etamount=findViewById(R.id.etamount);
        etmpin=findViewById(R.id.etmpin);
        btnsubmit=findViewById(R.id.btnsubmit);
        tvablbalance=findViewById(R.id.tvablbalance);

                // Runs asynchronously, so the form fills in only when the reply arrives, and the
                // user can already type an amount and mPin before that.
                getbendetails();

        btnsubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Values are captured into fields at click time because the confirm dialog's Yes
                // handler reads them later.
                payamount=etamount.getText().toString();
                mPin=etmpin.getText().toString();

                // Only emptiness is checked, so an entry such as 0 still reaches the confirm
                // dialog and is sent exactly as typed.
                if(!payamount.isEmpty())
                {
                    if (!mPin.isEmpty())
                    {
                        showConfirmDialogBox();
                    }
                    else
                    {
                        etmpin.setFocusable(true);
                        Toast.makeText(getApplicationContext(), "Please Fill Valid mPin...", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    etamount.setFocusable(true);
                    Toast.makeText(getApplicationContext(), "Please Fill Valid Amount...", Toast.LENGTH_SHORT).show();
                }


            }
        });
    }

    /**
     * Nothing is sent until the user taps Yes; No only closes the dialog.
     */
    public void showConfirmDialogBox() {
        AlertDialog.Builder alrt = new AlertDialog.Builder(MoneyTransfer.this);
        alrt.setTitle("Confirm");
        alrt.setMessage("Do You Want To Confirm Payment");
        alrt.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The progress dialog cannot be cancelled by the user, so it stays up until one of
                // the callbacks below dismisses it.
                pd = new ProgressDialog(MoneyTransfer.this);
                pd.setMessage("Loading...!");
                pd.setCancelable(false);
                pd.show();

                // headerfun must run before the build so that client holds a client carrying the
                // current token1.
                headerfun();
                Retrofit retrofit = new Retrofit.Builder()
                        .client(client)
                        .baseUrl(ApiUtils.BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                apiService = retrofit.create(APIService.class);
                // enqueue returns at once, and Retrofit on Android runs these callbacks on the
                // main thread, so they may touch views and start activities.
                Call<TokenResponse> call = apiService.paynow1(benid,payamount,mPin,customerid);
                call.enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response)
                    {
                        // body() is null for an HTTP error status or an empty reply, and that case
                        // falls to the Please Try Again branch.
                        TokenResponse tokenResponse= response.body();

                        if(tokenResponse != null)
                        {
                            // The presence of payment details decides success; without them the
                            // server's message is shown and no receipt opens.
                            if (tokenResponse.getPayment_details()!=null)
                            {
                                payment_details = tokenResponse.getPayment_details();
                                benificirayDetail = tokenResponse.getBenificiray_details();
                                customerDetails =  benificirayDetail.getCustomer_details();
                                // The transaction id joins getBca() and the payment id with a
                                // dash, so AB and 17 give AB-17.
                                s_transactionid=tokenResponse.getBca() +"-"+payment_details.getId();
                                s_dateandtime=String.valueOf(payment_details.getCreated());
                                s_status=payment_details.getMessageText();
                                s_amount=payment_details.getAmount();
                                s_referenceno=payment_details.getFeSessionId();

                                // The sender name joins first and last name with two spaces.
                                s_sendername=customerDetails.getFirst_name()+"  "+customerDetails.getLast_name();
                                s_sendermobileno=customerDetails.getMobile();

                                s_recipientname=benificirayDetail.getBeneficiary_name();
                                s_recipientmobileno=benificirayDetail.getBeneficiary_mobile();
                                s_bankname=benificirayDetail.getBank();
                                s_accountno=benificirayDetail.getAccount_no();
                                s_ifsccode=benificirayDetail.getIfsc_code();
                                s_responsetimestamp=payment_details.getResponseTimestamp();
                                s_externalrefno=payment_details.getExternalRefNo();
                                s_transid=payment_details.getTranId();
                                s_rrn=payment_details.getRrn();
                                // Each value goes to TransactionReceipt as a separate string
                                // extra.
                                Intent intent1=new Intent(getApplicationContext(), TransactionReceipt.class);
                                intent1.putExtra("s_transactionid",s_transactionid);
                                intent1.putExtra("s_dateandtime",s_dateandtime);
                                intent1.putExtra("s_status",s_status);
                                intent1.putExtra("s_amount",s_amount);
                                intent1.putExtra("s_referenceno",s_referenceno);
                                intent1.putExtra("s_sendername",s_sendername);
                                intent1.putExtra("s_sendermobileno",s_sendermobileno);
                                intent1.putExtra("s_recipientname",s_recipientname);
                                intent1.putExtra("s_recipientmobileno",s_recipientmobileno);
                                intent1.putExtra("s_bankname",s_bankname);
                                intent1.putExtra("s_accountno",s_accountno);
                                intent1.putExtra("s_ifsccode",s_ifsccode);
                                intent1.putExtra("s_responsetimestamp",s_responsetimestamp);
                                intent1.putExtra("s_externalrefno",s_externalrefno);
                                intent1.putExtra("s_transid",s_transid);
                                intent1.putExtra("s_rrn",s_rrn);

                                // This activity is not finished, so it stays beneath the receipt
                                // in the back stack.
                                startActivity(intent1);
                                pd.dismiss();
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), tokenResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                pd.dismiss();
                            }
                        }
                        else
                        {
                            // Shown for a null body; the dismiss after this if-else closes the
                            // progress dialog on every onResponse path.
                            Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                        pd.dismiss();
                    }
                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable t) {
                        // A network failure closes the progress dialog and shows the error, so the
                        // user knows the payment was not confirmed.
                        pd.dismiss();
                        Toast.makeText(MoneyTransfer.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                // Closes the confirm dialog right after queueing the request, before any reply
                // arrives.
                dialog.dismiss();
            }
        });

        // No sends nothing and leaves the entered amount and mPin in place.
        alrt.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alrtdlg =alrt.create();
        alrtdlg.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity and then still passes the item to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the beneficiary named by benid together with the wallet balance in one call and copies
     * them into the form and the balance label.
     */
    public void getbendetails()
    {
        headerfun();
        Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(ApiUtils.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        apiService = retrofit.create(APIService.class);
        // paynow takes only the beneficiary id; its reply is read here only for beneficiary and
        // balance details.
        Call<TokenResponse>call=apiService.paynow(benid);
        call.enqueue(new Callback<TokenResponse>() {
                @Override
                public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                    TokenResponse tokenResponse= response.body();
                    // A body with only a message, as for an unknown beneficiary, shows it.
                    if(tokenResponse!=null && tokenResponse.getBenificiray_details()!=null && tokenResponse.getCheck_balance_details()!=null)
                    {
                        // All five fields come from one beneficiary object, and the balance label
                        // shows the amount after a fixed prefix.
                        etbeneficiaryname.setText(tokenResponse.getBenificiray_details().getBeneficiary_name());
                        etbeneficiarymobile.setText(tokenResponse.getBenificiray_details().getBeneficiary_mobile());
                        etbankname.setText(tokenResponse.getBenificiray_details().getBank());
                        etaccountno.setText(tokenResponse.getBenificiray_details().getAccount_no());
                        etifsccode.setText(tokenResponse.getBenificiray_details().getIfsc_code());
                        tvablbalance.setText("Your wallet balance is - "+tokenResponse.getCheck_balance_details().getAmount());
                    }
                    else if(tokenResponse!=null)
                    {
                        // Reached only for a non-null body that lacks either detail; a null body
                        // falls through both branches and shows nothing.
                        Toast.makeText(MoneyTransfer.this, tokenResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<TokenResponse> call, Throwable t) {
                    // A network failure only shows the error; the form stays empty, and submit
                    // still works because it does not depend on these fields.
                    Toast.makeText(MoneyTransfer.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

    /**
     * This empty override never calls super, so the system back key does nothing and the up arrow
     * is the way out.
     */
    @Override
    public void onBackPressed() {

    }

    // Builds a client that adds the stored auth token to every request
    public void headerfun(){
        // A fresh client is built on every call and replaces the field, so each request path calls
        // this first.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // header replaces any Authorization already on the request, while addHeader
                // appends Content-Type beside any existing one; token1 is read each time a request
                // runs.
                Request.Builder newRequest = request.newBuilder()
                        .header("Authorization", token1)
                        .addHeader("Content-Type", "application/json");
                return chain.proceed(newRequest.build());
            }
        });
        // client is the shared state that the Retrofit builders read right after this call.
        client = builder.build();

    }
}
