/*
 * Logs in with email and password through ApiUtils' shared service and saves the returned token,
 * which the other screens read to build their Authorization header. The login button checks the
 * fields, shows a blocking progress dialog and starts the async call. The callback dismisses the
 * dialog, then either saves the token and shows llmenu or toasts the server's message. entry wires
 * each of four buttons to open its screen.
 */
package com.norridex.norridex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norridex.norridex.Interface.ApiUtils;
import com.norridex.norridex.model.TokenResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: logs the retailer in, keeps the token under "token" in "userdata", and then offers
 * the screens that nothing else opens.
 */
public class MainActivity extends AppCompatActivity {
    EditText etemail, etpassword;
    Button btnlogin;
    LinearLayout llmenu;
    ProgressDialog pd;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreferences = getApplicationContext().getSharedPreferences("userdata", MODE_PRIVATE);
        etemail = findViewById(R.id.etemail);
        etpassword = findViewById(R.id.etpassword);
        btnlogin = findViewById(R.id.btnlogin);
        llmenu = findViewById(R.id.llmenu);

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email is trimmed but password is not, so a password made only of spaces passes
                // the empty check and is sent as typed.
                String email = etemail.getText().toString().trim();
                String password = etpassword.getText().toString();
                if (email.equals("") || password.equals("")) {
                    Toast.makeText(MainActivity.this, "Please Fill Email And Password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new dialog is made per attempt; being non-cancelable, it blocks the screen
                // until the callback dismisses it.
                pd = new ProgressDialog(MainActivity.this);
                pd.setMessage("Loading...!");
                pd.setCancelable(false);
                pd.show();
                ApiUtils.getAPIService().authenticate1(email, password).enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                        pd.dismiss();
                        TokenResponse tokenResponse = response.body();
                        // Success is judged by the presence of a token, not by the answer's code.
                        if (tokenResponse != null && tokenResponse.getToken() != null) {
                            // apply() writes in the background; later screens read this same key
                            // from this same file.
                            sharedPreferences.edit().putString("token", tokenResponse.getToken()).apply();
                            llmenu.setVisibility(View.VISIBLE);
                        } else {
                            // A refused login with a body shows the server's text, e.g. "Invalid
                            // email or password"; a missing body shows the generic text.
                            Toast.makeText(MainActivity.this, tokenResponse != null ? tokenResponse.getMessage() : "Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable t) {
                        pd.dismiss();
                        Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // These listeners are attached at creation, not after a successful login.
        entry(R.id.btnaddnewcustomer, AddNewCustomer.class);
        entry(R.id.btnexistingcustomer, ExistingCustomer.class);
        entry(R.id.btntransactionhistory, TransactionHistory.class);
        entry(R.id.btncontactus, ContactUs.class);
    }

    // Opens the given screen when its entry is tapped
    public void entry(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context only names the package for the intent; this activity's
                // own startActivity does the launch.
                startActivity(new Intent(getApplicationContext(), screen));
            }
        });
    }
}
