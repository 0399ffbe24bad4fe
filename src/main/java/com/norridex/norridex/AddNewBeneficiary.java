/*
 * Collects a new beneficiary's details for a customer and posts them to the server. On start it
 * reads the stored token and loads bank names in the background into a list that the bank dropdown
 * shares. Picking a name fills the IFSC field from the bank record at the same index. Submit
 * copies every field through getvalue, requires all of them to be non-empty and the two account
 * numbers to match, then asks for confirmation. Confirming builds a token-carrying client with
 * headerfun and sends the add request with the cust_id from the launching intent; code 200 opens
 * ExistingBenByCust for the entered mobile.
 */
package com.norridex.norridex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norridex.norridex.Interface.APIService;
import com.norridex.norridex.Interface.ApiUtils;
import com.norridex.norridex.model.BankResponse;
import com.norridex.norridex.model.ListOfBank;
import com.norridex.norridex.model.TokenResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddNewBeneficiary extends AppCompatActivity {

    /**
     * Authorization value: the prefix "token " followed by the token stored under "token" in the
     * userdata preferences.
     */
    String token1;
    EditText etbeneficiaryname, etbeneficiarymobile, etifsccode, etaccountno, etreenteraccountno, etbranchname, etaadharno, etaddress;
    /**
     * Snapshots of the field texts, retaken by getvalue on each submit; id holds the cust_id
     * intent extra and is sent with the add request.
     */
    String bname, bbankname, bmobile, bifsc, baccountno, breaccountno, bbranch, badharno, baddress, id;
    SharedPreferences sharedPreferences;
    Button btnsubmit;
    /**
     * Stays null until the bank list call returns a body; the IFSC lookup in the item click
     * handler reads it.
     */
    BankResponse bankResponse;
    AutoCompleteTextView spinnerbankname;
    ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_beneficiary);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        sharedPreferences= this.getApplicationContext().getSharedPreferences("userdata",MODE_PRIVATE);
        token1 = "token " + sharedPreferences.getString("token", "");
        // getStringExtra gives null when the launching intent carries no cust_id.
        id=getIntent().getStringExtra("cust_id");
        etbeneficiaryname=findViewById(R.id.etbeneficiaryname);
        etbeneficiarymobile=findViewById(R.id.etbeneficiarymobile);
        etifsccode=findViewById(R.id.etifsccode);
        etaccountno=findViewById(R.id.etaccountno);
        etreenteraccountno=findViewById(R.id.etreenteraccountno);
        etbranchname=findViewById(R.id.etbranchname);
        etaadharno=findViewById(R.id.etaadharno);
        etaddress=findViewById(R.id.etaddress);
        btnsubmit=findViewById(R.id.btnsubmit);
        spinnerbankname=findViewById(R.id.spinnerbankname);

        // Final so the bank callback, the touch listener and the click handler all work on this
        // one list. It stays empty until the bank response arrives.
        final ArrayList<String> arrayList = new ArrayList<>();
        // Sends the token as a call argument through the shared ApiUtils service rather than
        // through the headerfun client.
        Call<BankResponse> call =  ApiUtils.getAPIService().getBankList(token1);
        call.enqueue(new Callback<BankResponse>() {
            @Override
            public void onResponse(Call<BankResponse> call, Response<BankResponse> response) {
                bankResponse = response.body();
                // With no body, for example on an error status, the list stays empty and
                // bankResponse stays null.
                if (bankResponse == null) {
                    return;
                }
                List<ListOfBank> listOfBankList=bankResponse.getList_of_bank();
                // Names are added in server order. The item click handler finds the picked name's
                // index here and reads the same index in getList_of_bank().
                for(int i=0;i<listOfBankList.size();i++){
                    arrayList.add(listOfBankList.get(i).getName());
                }
            }

            @Override
            public void onFailure(Call<BankResponse> call, Throwable t) {
                Toast.makeText(AddNewBeneficiary.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
        spinnerbankname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The adapter is rebuilt on every touch, so names that arrived after the screen
                // opened are shown. A threshold of 1 starts filtering after one typed character.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_list_item_1, arrayList);
                spinnerbankname.setAdapter(adapter);
                spinnerbankname.setThreshold(1);
                spinnerbankname.showDropDown();

                // Returning true consumes the touch, so the view's own touch handling does not
                // run.
                return true;
            }

        });
        spinnerbankname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the IFSC field from the bank entry of the picked name. The position counts
                // in the filtered dropdown, not in the full bank list.
                etifsccode.setText(bankResponse.getList_of_bank().get(arrayList.indexOf(parent.getItemAtPosition(position))).getIfsc_code());
                }
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before the checks so they see the current text rather than the previous
                // submit's values.
                getvalue();
                // Only the bank name is trimmed in getvalue, so a field holding only spaces passes
                // this check for every other field.
                if(bname.equals("") || bmobile.equals("") || bifsc.equals("") || baccountno.equals("") || breaccountno.equals("") || bbranch.equals("")
                        || badharno.equals("") || baddress.equals("") || bbankname.equals(""))
                {
                     Toast.makeText(AddNewBeneficiary.this, "Please Fill Valid Value", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Exact string comparison; a difference in spaces or leading zeros counts as a
                    // mismatch.
                    if(breaccountno.equals(baccountno))
                        showConfirmDialogBox();
                    else
                    {
                        etreenteraccountno.setError("Error");
                        Toast.makeText(AddNewBeneficiary.this, "Do Not Match A/C No.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    public void showConfirmDialogBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddNewBeneficiary.this);
        builder.setTitle("Confirm");
        builder.setMessage("Do You Want To Confirm Add New Beneficiary");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Not cancelable, so the screen stays blocked until one of the two
                        // callbacks dismisses it.
                        pd = new ProgressDialog(AddNewBeneficiary.this);
                        pd.setMessage("Loading...!");
                        pd.setCancelable(false);
                        pd.show();
                        // Must run before the builder below, because .client(client) reads the
                        // field that headerfun sets.
                        headerfun();
                        Retrofit retrofit = new Retrofit.Builder()
                                .client(client)
                                .baseUrl(ApiUtils.BASE_URL)
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();
                        APIService apiservice = retrofit.create(APIService.class);
                        // Arguments are passed by position, so their order must match the
                        // parameter order of addbeneficiary.
                        Call<TokenResponse> call = apiservice.addbeneficiary(id,bmobile, bname,bbankname, bifsc,  baccountno, breaccountno, bbranch, badharno, baddress);
                        call.enqueue(new Callback<TokenResponse>() {
                            @Override
                            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                                TokenResponse tokenResponse = response.body();
                                // Only code 200 opens the list. Any other code shows the server's
                                // message, and no body asks to try again; the screen stays put.
                                if (tokenResponse!=null) {
                                    String message = tokenResponse.getMessage();
                                    int code = tokenResponse.getCode();
                                    if (code == 200) {
                                        Intent intent = new Intent(getApplicationContext(), ExistingBenByCust.class);
                                        // The mobile number goes to the list screen as its filter,
                                        // together with the same customer id.
                                        intent.putExtra("B_FILTER_BY_MOBILE",bmobile);
                                        intent.putExtra("cust_id",id);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(AddNewBeneficiary.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(AddNewBeneficiary.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                                }
                                pd.dismiss();

                            }

                            @Override
                            public void onFailure(Call<TokenResponse> call, Throwable t) {
                                pd.dismiss();
                                Toast.makeText(AddNewBeneficiary.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                        // The confirm dialog closes right after the request is queued, while the
                        // progress dialog stays up until the callback runs.
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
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
        // The up arrow finishes the screen. Because back presses are swallowed, it is the only way
        // out.
        if (item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Null until headerfun first runs; every confirmation replaces it with a new client.
     */
    OkHttpClient client;
    // Builds an HTTP client that sends the auth token with every request
    public void headerfun() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Interceptor interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // header() replaces any existing Authorization value, and addHeader() appends
                // Content-Type.
                Request request = chain.request().newBuilder().header("Authorization",token1)
                            .addHeader("Content-Type", "application/json")
                            .build();
                return chain.proceed(request);
            }
        };
        httpClient.addInterceptor(interceptor);
        client = httpClient.build();
    }
    public void getvalue(){
        bname=etbeneficiaryname.getText().toString();
        bmobile=etbeneficiarymobile.getText().toString();
        bifsc=etifsccode.getText().toString();
        baccountno=etaccountno.getText().toString();
        breaccountno=etreenteraccountno.getText().toString();
        bbranch=etbranchname.getText().toString();
        badharno=etaadharno.getText().toString();
        baddress=etaddress.getText().toString();
        // Only the bank name is trimmed, so a dropdown text made only of spaces fails the empty
        // check.
        bbankname =spinnerbankname.getText().toString().trim();
    }

    /**
     * Leaving out the call to super means the system back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        //Do Nothing
    }
}
