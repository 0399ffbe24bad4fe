/*
 * Lays out a receipt as one padded text block. KEYS names the extras, LABELS the captions, and
 * values fills the positions of the same sixteen fields, so index i of each array describes one
 * line. onCreate picks the source. With an "id" extra it asks the backend for the receipt using
 * the stored token and maps the answer through values; otherwise it reads each KEYS extra. Both
 * paths end in show.
 */
package com.norridex.norridex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norridex.norridex.Interface.ApiUtils;
import com.norridex.norridex.model.BenificirayDetail;
import com.norridex.norridex.model.CustomerDetails;
import com.norridex.norridex.model.PaymentDetails;
import com.norridex.norridex.model.TokenResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a payment's receipt: the s_* extras that MoneyTransfer and VerifyActivity send, or, when
 * opened from the history with the int extra "id", the same values loaded from the backend.
 */
public class TransactionReceipt extends AppCompatActivity {
    /**
     * Must stay in step, index by index, with LABELS and with the order of the array built in
     * values.
     */
    static final String[] KEYS = {"s_transactionid", "s_dateandtime", "s_status", "s_amount", "s_referenceno",
            "s_sendername", "s_sendermobileno", "s_recipientname", "s_recipientmobileno", "s_bankname", "s_accountno",
            "s_ifsccode", "s_responsetimestamp", "s_externalrefno", "s_transid", "s_rrn"};
    static final String[] LABELS = {"Transaction Id", "Date And Time", "Status", "Amount", "Reference No",
            "Sender Name", "Sender Mobile No", "Recipient Name", "Recipient Mobile", "Bank Name", "Account No",
            "IFSC Code", "Response Time", "External Ref No", "Trans Id", "RRN"};
    TextView tvreceipt;
    SharedPreferences sharedPreferences;
    String token1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_receipt);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Transaction Receipt");
        }
        sharedPreferences = getApplicationContext().getSharedPreferences("userdata",MODE_PRIVATE);
        // Passed as an explicit argument to the receipt call rather than added by an interceptor.
        token1 = "token " + sharedPreferences.getString("token", "");
        tvreceipt = findViewById(R.id.tvreceipt);

        // The extra's presence decides the path, so an id of 0 still triggers the backend call.
        if (getIntent().hasExtra("id")) {
            int id = getIntent().getIntExtra("id", 0);
            // The int id is sent as its decimal string, e.g. 1 becomes "1".
            ApiUtils.getAPIService().gettranscationreceipt(token1, String.valueOf(id)).enqueue(new Callback<TokenResponse>() {
                @Override
                public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                    TokenResponse tokenResponse = response.body();
                    // Only payment_details is checked, but values also reads benificiray_details
                    // and its customer_details.
                    if (tokenResponse != null && tokenResponse.getPayment_details() != null) {
                        show(values(tokenResponse));
                    } else {
                        Toast.makeText(getApplicationContext(), tokenResponse != null ? tokenResponse.getMessage() : "Please Try Again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<TokenResponse> call, Throwable t) {
                    Toast.makeText(TransactionReceipt.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // An extra that was not sent stays null and prints as "null" in the receipt.
            String[] values = new String[KEYS.length];
            for (int i = 0; i < KEYS.length; i++) {
                values[i] = getIntent().getStringExtra(KEYS[i]);
            }
            show(values);
        }
    }

    /**
     * The receipt values in KEYS order, derived from a payment answer as MoneyTransfer does.
     */
    static String[] values(TokenResponse tokenResponse) {
        PaymentDetails payment_details = tokenResponse.getPayment_details();
        BenificirayDetail benificirayDetail = tokenResponse.getBenificiray_details();
        CustomerDetails customerDetails = benificirayDetail.getCustomer_details();
        // With bca "NX" and payment id 1, the first value is "NX-1". The names "Asha" and "Rao"
        // are joined with two spaces as "Asha  Rao".
        return new String[]{tokenResponse.getBca() + "-" + payment_details.getId(), String.valueOf(payment_details.getCreated()),
                payment_details.getMessageText(), payment_details.getAmount(), payment_details.getFeSessionId(),
                customerDetails.getFirst_name() + "  " + customerDetails.getLast_name(), customerDetails.getMobile(),
                benificirayDetail.getBeneficiary_name(), benificirayDetail.getBeneficiary_mobile(), benificirayDetail.getBank(),
                benificirayDetail.getAccount_no(), benificirayDetail.getIfsc_code(), payment_details.getResponseTimestamp(),
                payment_details.getExternalRefNo(), payment_details.getTranId(), payment_details.getRrn()};
    }

    /**
     * values must hold at least LABELS.length entries; any beyond that are ignored.
     */
    public void show(String[] values) {
        StringBuilder receipt = new StringBuilder();
        for (int i = 0; i < LABELS.length; i++) {
            // %-18s pads each caption to 18 characters, so "Transaction Id" (14 characters) gets
            // four spaces, giving "Transaction Id    : NX-9"; %n adds the platform line separator.
            receipt.append(String.format("%-18s: %s%n", LABELS[i], values[i]));
        }
        tvreceipt.setText(receipt.toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the receipt.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
