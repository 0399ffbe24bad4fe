/*
 * Lets the user pick a from date and a to date and lists the transactions the server returns for
 * that range. Each date field opens a date picker starting at today, and its listener writes the
 * chosen date back into the field as year-month-day text. The search button reads both fields, and
 * only when both are filled does it call headerfun, build Retrofit and request the report. A reply
 * body is copied into a new list and shown through a fresh TransectionAdapter. Every path closes
 * the progress dialog opened at the start of the search.
 */
package com.norridex.norridex;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridex.norridex.Adapter.TransectionAdapter;
import com.norridex.norridex.Interface.APIService;
import com.norridex.norridex.Interface.ApiUtils;
import com.norridex.norridex.model.ListOfTodayTransectionWithPage;
import com.norridex.norridex.model.TokenResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TransactionHistory extends AppCompatActivity {

    EditText etfromdate,ettodate;
    Button btnsearch;
    OkHttpClient client;
    RecyclerView recyclertransreport;
    /**
     * Holds a copy of the latest reply's list, replaced rather than appended on each successful
     * search.
     */
    private ArrayList<ListOfTodayTransectionWithPage> list_of_today_transection_with_page;
    TransectionAdapter transectionAdapter;
    ProgressDialog pd;

    /**
     * These are assigned later in onCreate than the click listeners that pass them, which works
     * because they are read only when a field is clicked.
     */
    private DatePickerDialog.OnDateSetListener fromdatesetlistener,todatesetlistener;
    SharedPreferences sharedPreferences;
    String token1;
    /**
     * Date text read back from the fields at search time, in the year-month-day form the pickers
     * write.
     */
    String fromdate,todate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        sharedPreferences=getApplicationContext().getSharedPreferences("userdata",MODE_PRIVATE);
        // Same Authorization value form as in the payment screen: token, a space, then the stored
        // token.
        token1="token "+sharedPreferences.getString("token","");

        etfromdate=findViewById(R.id.etfromdate);
        ettodate=findViewById(R.id.ettodate);
        btnsearch=findViewById(R.id.btnsearch);
        recyclertransreport=findViewById(R.id.recyclertransreport);

        etfromdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The picker opens on the current date every time, not on a date already in the
                // field.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(TransactionHistory.this,
                        android.R.style.Theme_DeviceDefault_Dialog_MinWidth,
                        fromdatesetlistener,year,month,day);

                datePickerDialog.show();
            }
        });

        fromdatesetlistener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day)
            {
                // month arrives zero-based, hence the +1, and no part is zero-padded, so month
                // index 0 becomes 1, not 01; the value lives only in the text field until search
                // reads it back.
                String fromdate = year+"-"+(month+1)+"-"+day;
                etfromdate.setText(fromdate);
            }
        };

        ettodate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) 
            {
                // As with the from date, the picker always starts at today.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(TransactionHistory.this,
                        android.R.style.Theme_DeviceDefault_Dialog_MinWidth,
                        todatesetlistener,year,month,day);

                datePickerDialog.show();
            }
        });

        todatesetlistener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day)
            {
                // Uses the same format as the from date, so both strings reach the request in one
                // shape.
                String todate = year+"-"+(month+1)+"-"+day;
                ettodate.setText(todate);
            }
        };

        btnsearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The progress dialog opens before the emptiness check, so the else branch below
                // has to close it again.
                pd = new ProgressDialog(TransactionHistory.this);
                pd.setMessage("Loading...!");
                pd.setCancelable(false);
                pd.show();
                fromdate=etfromdate.getText().toString();
                todate=ettodate.getText().toString();

                // Both dates must be non-empty; the text itself is not parsed or compared here.
                if (!fromdate.equals("") && !todate.equals(""))
                {
                    // headerfun must come first so that the builder below picks up a client
                    // carrying token1.
                    headerfun();
                    Retrofit retrofit = new Retrofit.Builder()
                            .client(client)
                            .baseUrl(ApiUtils.BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    APIService apiService = retrofit.create(APIService.class);
                    // The two picked dates go with the fixed values list and 1, and each search
                    // makes this single request.
                    Call<TokenResponse> call = apiService.transectionreport(fromdate,todate,"list","1");
                    call.enqueue(new Callback<TokenResponse>()
                    {
                        @Override
                        public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response)
                        {
                            TokenResponse tokenResponse= response.body();

                            if(tokenResponse !=null)
                            {
                                    // The reply list is copied into a new ArrayList and a new
                                    // adapter replaces the old one, so results never pile up
                                    // across searches.
                                    list_of_today_transection_with_page =new ArrayList<>(tokenResponse.getList_of_today_transection_with_page());
                                    transectionAdapter=new TransectionAdapter(TransactionHistory.this, list_of_today_transection_with_page);
                                    recyclertransreport.setAdapter(transectionAdapter);
                                    // A new LinearLayoutManager is attached along with the adapter
                                    // on each successful search.
                                    recyclertransreport.setLayoutManager(new LinearLayoutManager(TransactionHistory.this));
                            }
                            else
                            {
                                // For a null body, as on an HTTP error status, the old adapter is
                                // left in place, so earlier results stay visible under the
                                // message.
                                pd.dismiss();
                                Toast.makeText(getApplicationContext()," No Found Data...", Toast.LENGTH_LONG).show();
                            }
                            // Closes the dialog on the success path as well.
                            pd.dismiss();

                            }
                        @Override
                        public void onFailure(Call<TokenResponse> call, Throwable t)
                        {
                            // A network failure closes the dialog and shows the error, and earlier
                            // results stay on screen.
                            pd.dismiss();
                            Toast.makeText(TransactionHistory.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    });
                }
                else
                {
                    // With either date missing, the dialog closes without any message.
                    pd.dismiss();
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
   {
        // The up arrow finishes the activity and then still passes the item on.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * This empty override never calls super, so the system back key does nothing here and only the
     * up arrow leaves.
     */
    @Override
    public void onBackPressed() {

    }

    // Builds a client that adds the stored auth token to every request
    public void headerfun(){
        // Rebuilds the client field on each search so that the Retrofit build that follows uses
        // the current token1.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // header sets Authorization, replacing any earlier value, and addHeader appends
                // Content-Type; token1 is read when each request runs.
                Request.Builder newRequest = request.newBuilder()
                        .header("Authorization", token1)
                        .addHeader("Content-Type", "application/json");
                return chain.proceed(newRequest.build());
            }
        });
        // client is the field that the search handler passes to Retrofit right after this call.
        client = builder.build();

    }
}
