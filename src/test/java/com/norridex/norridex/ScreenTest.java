package com.norridex.norridex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norridex.norridex.Interface.ApiUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Drives the app's screens against the backend stand-in, started on a loopback port for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    static final String EMAIL = "retailer@norridex.example", PASSWORD = "retail123", MPIN = "1234";
    Backend backend;
    String token;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        ApiUtils.BASE_URL = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Logs in as the launcher does and keeps the token where the screens read it. */
    void login() throws Exception {
        token = call("api/login/", "email", EMAIL, "password", PASSWORD).get("token").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("userdata", 0).edit().putString("token", token).commit();
    }

    /** A form post (or a GET without fields) to the stand-in, with the token once logged in. */
    JsonObject call(String path, String... fields) throws Exception {
        Request.Builder request = new Request.Builder().url(backend.url() + path);
        if (token != null) {
            request.header("Authorization", "token " + token);
        }
        if (fields.length > 0) {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < fields.length; i += 2) {
                form.add(fields[i], fields[i + 1]);
            }
            request.post(form.build());
        }
        return new Gson().fromJson(new OkHttpClient().newCall(request.build()).execute().body().string(), JsonObject.class);
    }

    /** A registered customer with that mobile; returns its id. */
    String customer(String mobile) throws Exception {
        String id = call("api/cash-deposit/", "mobile", mobile).getAsJsonObject("data").get("id").getAsString();
        String otp = call("api/customer-registrations/", "id", id, "type", "next", "first_name", "Asha", "last_name", "Rao",
                "dob", "1/2/1990", "address", "MG Road", "pincode", "560001").getAsJsonObject("details").get("otp").getAsString();
        call("api/customer-registrations/", "id", id, "type", "verify_otp", "otp", otp);
        return id;
    }

    /** A new beneficiary of that customer; returns its id. */
    String beneficiary(String customerId, String name) throws Exception {
        call("api/add-beneficiary/", "id", customerId, "beneficiary_mobile", "9123456780", "beneficiary_name", name, "bank", "HDFC Bank",
                "ifsc_code", "HDFC0004321", "account_no", "50100200", "re_enter_account_no", "50100200", "branch_name", "Indiranagar",
                "aadhar_no", "123412341234", "address", "MG Road");
        JsonArray list = call("api/list-of-beneficiary/?custome_id=" + customerId).getAsJsonArray("benificiray_details");
        return list.get(list.size() - 1).getAsJsonObject().get("id").getAsString();
    }

    /** A registered customer with a beneficiary paid that amount; returns the customer's id. */
    String paid(String amount) throws Exception {
        String id = customer("9876543210");
        call("api/pay-now/", "benid", beneficiary(id, "Meena Shah"), "amount", amount, "mpin", MPIN, "customerid", id);
        return id;
    }

    /** Fills the registration of a new customer with that mobile and asks for the OTP: the OTP dialog opens. */
    CustomerRegistration otpDialog(String mobile) throws Exception {
        String id = call("api/cash-deposit/", "mobile", mobile).getAsJsonObject("data").get("id").getAsString();
        final CustomerRegistration registration = open(CustomerRegistration.class, new Intent().putExtra("cust_id", id).putExtra("custmobileno", mobile));
        type(registration, R.id.etfirstname, "Ravi");
        type(registration, R.id.etflastname, "Kumar");
        click(registration, R.id.etdateofbirth);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 17);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("17/5/1990", text(registration.getWindow().getDecorView(), R.id.etdateofbirth));
        type(registration, R.id.etaddress, "12 Park Street");
        type(registration, R.id.etpincode, "700016");
        click(registration, R.id.btngenerateotp);
        await(() -> registration.editTextConfirmOtp != null);
        return registration;
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent == null ? null : intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Runs the main looper until the condition holds, as responses arrive from the stand-in. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Waits for the screen to start another one, checks which, and opens it. */
    <T extends Activity> T next(final Activity from, Class<T> screen) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Types the amount and the mPin on a payment screen and confirms. */
    static void confirmPayment(Activity screen, String amount, String mpin) {
        type(screen, R.id.etamount, amount);
        type(screen, R.id.etmpin, mpin);
        click(screen, R.id.btnsubmit);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the list to fill, lays it out and returns its row. */
    static View row(final RecyclerView list, int position) throws Exception {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(position);
        assertNotNull(row);
        return row;
    }
}
