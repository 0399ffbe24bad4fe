/*
 * Robolectric tests for the refusals. Bad input is rejected on the screen before any request, and
 * backend refusals or an unreachable backend are reported by toast without opening the next
 * screen. Each test checks the toast or field-error text and that no activity was started.
 */
package com.norridex.norridex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The checks and refusals that the jobs rest on.
 */
public class RulesTest extends ScreenTest {

    @Test
    public void mobileNumberChecks() throws Exception {
        login();
        AddNewCustomer lookup = open(AddNewCustomer.class, null);
        click(lookup, R.id.btnsubmit);
        // An empty number is ignored silently, with no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A ten-digit number starting with 5 is refused with a field error rather than a toast.
        type(lookup, R.id.etmobileno, "5876543210");
        click(lookup, R.id.btnsubmit);
        assertEquals("Please Enter Valid Mobile", lookup.etmobileno.getError().toString());

        type(lookup, R.id.etmobileno, "98765");
        click(lookup, R.id.btnsubmit);
        // A number that is too short gets a toast, and nothing opens.
        assertEquals("Please Enter 10 Digit Mobile Number", toast());
        assertNull(shadowOf(lookup).getNextStartedActivity());
    }

    @Test
    public void addBeneficiaryChecks() throws Exception {
        login();
        AddNewBeneficiary add = open(AddNewBeneficiary.class, new Intent().putExtra("cust_id", "99"));
        int[] fields = {R.id.etbeneficiaryname, R.id.etbeneficiarymobile, R.id.spinnerbankname, R.id.etifsccode, R.id.etaccountno,
                R.id.etreenteraccountno, R.id.etbranchname, R.id.etaadharno, R.id.etaddress};
        for (int field : fields) {
            // Every field gets "1234", then the branch is cleared, so a single empty field must
            // block submit.
            type(add, field, "1234");
        }
        type(add, R.id.etbranchname, "");
        click(add, R.id.btnsubmit);
        assertEquals("Please Fill Valid Value", toast());

        type(add, R.id.etbranchname, "Indiranagar");
        // "1243" differs from the account "1234", so the mismatch gets both a toast and a field
        // error.
        type(add, R.id.etreenteraccountno, "1243");
        click(add, R.id.btnsubmit);
        assertEquals("Do Not Match A/C No.", toast());
        assertEquals("Error", add.etreenteraccountno.getError().toString());

        type(add, R.id.etreenteraccountno, "1234");
        click(add, R.id.btnsubmit);
        // With all fields valid a confirmation dialog appears; accepting it sends the request,
        // which the backend refuses for customer "99".
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        await(() -> "Customer not found".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void wrongOtpIsRefused() throws Exception {
        login();
        final CustomerRegistration registration = otpDialog("7654321098");
        // Appending "1" makes the entered OTP differ from the issued one.
        registration.editTextConfirmOtp.setText(registration.otp + "1");
        tap(registration.buttonConfirm);
        await(() -> registration.editTextConfirmOtp.getError() != null);
        assertEquals("Invalid OTP", registration.editTextConfirmOtp.getError().toString());
        assertNull(shadowOf(registration).getNextStartedActivity());
    }

    @Test
    public void paymentRefusals() throws Exception {
        login();
        String id = customer("9876543210");
        String ben = beneficiary(id, "Meena Shah");
        MoneyTransfer transfer = open(MoneyTransfer.class, new Intent().putExtra("benid", ben).putExtra("cust_id", id));
        confirmPayment(transfer, "100", "9999");
        await(() -> "Invalid mPin".equals(ShadowToast.getTextOfLatestToast()));
        // 25000.01 is 0.01 above the 25000.00 balance.
        confirmPayment(transfer, "25000.01", MPIN);
        await(() -> "Insufficient wallet balance".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(transfer).getNextStartedActivity());
        // Neither refusal changed the balance.
        assertEquals("25000.00", call("api/pay-now/?benid=" + ben).getAsJsonObject("check_balance_details").get("amount").getAsString());

        VerifyActivity verify = open(VerifyActivity.class, new Intent().putExtra("benid", ben).putExtra("cust_id", id));
        for (Class<? extends Activity> screen : Arrays.asList(MoneyTransfer.class, VerifyActivity.class)) {
            // An unknown beneficiary "99" is reported by both payment screens as soon as they
            // open.
            open(screen, new Intent().putExtra("benid", "99").putExtra("cust_id", id));
            await(() -> "Beneficiary not found".equals(ShadowToast.getTextOfLatestToast()));
            // Cleared so the next await cannot match the previous toast.
            ShadowToast.reset();
        }
        // With the backend stopped, any toast counts as the failure report, and no receipt may
        // open.
        backend.stop();
        for (Activity screen : new Activity[]{transfer, verify}) {
            confirmPayment(screen, "100", MPIN);
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            ShadowToast.reset();
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void refusedLogin() throws Exception {
        final MainActivity main = open(MainActivity.class, null);
        // Empty fields are refused before any request.
        click(main, R.id.btnlogin);
        assertEquals("Please Fill Email And Password", toast());

        type(main, R.id.etemail, EMAIL);
        type(main, R.id.etpassword, "wrong");
        click(main, R.id.btnlogin);
        await(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.llmenu.getVisibility());
        // Nothing is stored after a refused login.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("userdata", 0).getString("token", ""));
    }
}
