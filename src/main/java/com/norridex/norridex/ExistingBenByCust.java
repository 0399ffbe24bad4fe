/*
 * Shows one customer's beneficiaries and lets the user search for existing beneficiaries by a
 * 10-digit number. On open, it loads the list for the cust_id extra through ApiUtils' service,
 * passing the token explicitly, and fills the RecyclerView with BeneficiaryAdapter. A search
 * rebuilds an authorized client through headerfun and replaces the list with BeneficiaryAdapter1
 * results. The add link opens AddNewBeneficiary when the launching intent carried the
 * addbeneficiaryf extra, and ExistingCustomer otherwise.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridex.norridex.Adapter.BeneficiaryAdapter;
import com.norridex.norridex.Adapter.BeneficiaryAdapter1;
import com.norridex.norridex.Interface.APIService;
import com.norridex.norridex.Interface.ApiUtils;
import com.norridex.norridex.model.AllExistBenmodel;
import com.norridex.norridex.model.BeneficiaryResponse;
import com.norridex.norridex.model.BenificirayDetail;
import com.norridex.norridex.model.ExistingBenModelList;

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

public class ExistingBenByCust extends AppCompatActivity {
    Button btnsearch;
    EditText etcustno;
    RecyclerView recyclerexistingbeneficiary;
    private ArrayList<ExistingBenModelList> existingBenModelLists;

    APIService apiService;
    BeneficiaryAdapter1 beneficiaryAdapter1;
    private ArrayList<BenificirayDetail> benificiray_details;
    BeneficiaryAdapter beneficiaryAdapter;
    OkHttpClient client;
    SharedPreferences sharedPreferences;
    String token1,cmobile="";
    /**
     * btnnewbeneficiary holds the addbeneficiaryf extra; only whether it is null matters, not its
     * text.
     */
    String cust_id,btnnewbeneficiary;
    TextView tvaddbeneficiary;
ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_existing_ben_by_cust);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        sharedPreferences = getApplicationContext().getSharedPreferences("userdata",MODE_PRIVATE);
        token1 = "token " +sharedPreferences.getString("token","");
        btnsearch = findViewById(R.id.btnsearch);
        etcustno = findViewById(R.id.etcustno);
        recyclerexistingbeneficiary = findViewById(R.id.recyclerexistingbeneficiary);
        tvaddbeneficiary = findViewById(R.id.tvaddnewbeneficiary);
        btnnewbeneficiary  = getIntent().getStringExtra("addbeneficiaryf");
        cmobile = getIntent().getStringExtra("B_FILTER_BY_MOBILE");
        cust_id = getIntent().getStringExtra("cust_id");
        // The extra may be absent, so the trim runs only when a value was passed.
        if (cmobile!=null){
            cmobile = cmobile.trim();
        }

        tvaddbeneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is read again on each tap; its presence alone picks AddNewBeneficiary,
                // which receives the current cust_id, over ExistingCustomer.
                btnnewbeneficiary  = getIntent().getStringExtra("addbeneficiaryf");
                if (btnnewbeneficiary != null){
                    Intent intent = new Intent(getApplicationContext(), AddNewBeneficiary.class);
                    intent.putExtra("cust_id",cust_id);
                    startActivity(intent);
                }
                else {
                    startActivity(new Intent(getApplicationContext(), ExistingCustomer.class));

                }
            }
        });
        // This client and apiService are built before the initial load, but the load below goes
        // through ApiUtils.getAPIService() and passes token1 itself.
        headerfun();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(APIService.class);
        ApiUtils.getAPIService().getbeneficiarylist(token1,cust_id).enqueue(new Callback<BeneficiaryResponse>() {
            @Override
            public void onResponse(Call<BeneficiaryResponse> call, Response<BeneficiaryResponse> response) {
                BeneficiaryResponse deals = response.body();
                // A null body leaves the list empty with no message. The layout manager is set
                // together with the adapter, here and after a search only, so the list has none
                // until a reply arrives.
                if (deals != null) {

                    // The reply's list is copied into a new ArrayList before it is handed to the
                    // adapter.
                    benificiray_details = new ArrayList<>(deals.getBenificiray_details());
                    beneficiaryAdapter = new BeneficiaryAdapter(ExistingBenByCust.this,benificiray_details);
                    recyclerexistingbeneficiary.setAdapter(beneficiaryAdapter);
                    recyclerexistingbeneficiary.setLayoutManager(new LinearLayoutManager(ExistingBenByCust.this));
                }
            }

            @Override
            public void onFailure(Call<BeneficiaryResponse> call, Throwable t) {
                // No progress dialog exists until a search has been started.
                if (pd != null) {
                    pd.dismiss();
                }
                Toast.makeText(ExistingBenByCust.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created for each search, and every branch below dismisses it;
                // the initial load's onFailure also reads this field.
                pd = new ProgressDialog(ExistingBenByCust.this);
                pd.setMessage("Loading...!");
                pd.setCancelable(false);
                pd.show();
                    String bnkcustno = etcustno.getText().toString();
                    // Only raw input of exactly 10 characters, untrimmed, is searched; anything
                    // else just closes the dialog with no message.
                    if (!bnkcustno.equals("") && bnkcustno.length() == 10) {
                        // Clears the currently shown rows before the new adapter is set.
                        recyclerexistingbeneficiary.removeAllViews();
                        headerfun();
                        Retrofit retrofit = new Retrofit.Builder()
                                .client(client)
                                .baseUrl(ApiUtils.BASE_URL)
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();
                        // This local service hides the field of the same name, so the client built
                        // for this search is not kept for later calls.
                        APIService apiService = retrofit.create(APIService.class);
                        Call<AllExistBenmodel> allExistBenmodel = apiService.beneficiarylist(bnkcustno);
                        allExistBenmodel.enqueue(new Callback<AllExistBenmodel>() {
                            @Override
                            public void onResponse(Call<AllExistBenmodel> call, Response<AllExistBenmodel> response) {
                                AllExistBenmodel deals = response.body();
                                if (deals != null){
                                    // The results replace whatever list was shown, using
                                    // BeneficiaryAdapter1 for this model type.
                                    existingBenModelLists = new ArrayList<>(deals.getList_of_existing_customer());
                                    beneficiaryAdapter1 = new BeneficiaryAdapter1(ExistingBenByCust.this, existingBenModelLists);
                                    recyclerexistingbeneficiary.setAdapter(beneficiaryAdapter1);
                                    recyclerexistingbeneficiary.setLayoutManager(new LinearLayoutManager(ExistingBenByCust.this));
                                    pd.dismiss();
                                }else {
                                    pd.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<AllExistBenmodel> call, Throwable t) {
                                pd.dismiss();
                                Toast.makeText(ExistingBenByCust.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();

                            }
                        });

                    } else {
                        pd.dismiss();
                    }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the client with an interceptor that sets Authorization to token1 and adds a JSON
     * Content-Type on every request. Callers must run it before building Retrofit, because the
     * builder reads client.
     */
    public void headerfun() {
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
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }



}
