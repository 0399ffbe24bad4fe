/*
 * Robolectric tests that drive the app's screens step by step as a user would, against the backend
 * behind ScreenTest. They check view text, started intents, stored preferences and direct backend
 * answers. Network callbacks arrive asynchronously, so each step that depends on one polls with
 * await before asserting. Most tests first log in and seed a customer, a beneficiary or a payment
 * through the ScreenTest helpers.
 */
package com.norridex.norridex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import java.util.List;

/**
 * One test a job of shared/jobs.md, each through the screens as the user goes.
 */
public class JobsTest extends ScreenTest {

    @Test
    public void loginKeepsTheTokenAndOffersTheScreens() throws Exception {
        final MainActivity main = open(MainActivity.class, null);
        type(main, R.id.etemail, EMAIL);
        type(main, R.id.etpassword, PASSWORD);
        click(main, R.id.btnlogin);
        // The login callback is asynchronous, so the test polls until the menu is shown.
        await(() -> main.findViewById(R.id.llmenu).getVisibility() == View.VISIBLE);
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("userdata", 0).getString("token", "");
        assertFalse(stored.isEmpty());
        // The stored token becomes the test's own token before the direct backend call, whose code
        // 200 shows the backend accepts it.
        token = stored;
        assertEquals(200, call("api/add-beneficiary/").get("code").getAsInt());
        // entries and screens are parallel: the button at index i must open the class at index i.
        int[] entries = {R.id.btnaddnewcustomer, R.id.btnexistingcustomer, R.id.btntransactionhistory, R.id.btncontactus};
        List<Class<? extends Activity>> screens = Arrays.asList(AddNewCustomer.class, ExistingCustomer.class, TransactionHistory.class, ContactUs.class);
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            next(main, screens.get(i));
        }
    }

    @Test
    public void lookUpCustomerByMobile() throws Exception {
        login();
        AddNewCustomer lookup = open(AddNewCustomer.class, null);
        type(lookup, R.id.etmobileno, "9876543210");
        click(lookup, R.id.btnsubmit);
        // The first lookup of an unregistered number leads to registration, with id "1" and the
        // number prefilled.
        CustomerRegistration registration = next(lookup, CustomerRegistration.class);
        assertEquals("1", registration.id);
        assertEquals("9876543210", text(registration.getWindow().getDecorView(), R.id.etcustmobileno));

        // Once the customer exists, the same number leads to that customer's beneficiaries
        // instead.
        customer("9876543210");
        click(lookup, R.id.btnsubmit);
        ExistingBenByCust beneficiaries = next(lookup, ExistingBenByCust.class);
        assertEquals("1", beneficiaries.cust_id);
    }

    @Test
    public void registerCustomerWithOtp() throws Exception {
        login();
        final CustomerRegistration registration = otpDialog("8765432109");
        // The resend button starts hidden and appears only after 46 seconds of main-looper time.
        assertEquals(View.GONE, registration.btnResendotp.getVisibility());
        ShadowLooper.idleMainLooper(46, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, registration.btnResendotp.getVisibility());

        // Entering the issued OTP ends registration on the customer list, and cash-deposit then
        // answers 300 for that mobile.
        registration.editTextConfirmOtp.setText(registration.otp);
        tap(registration.buttonConfirm);
        next(registration, ExistingCustomer.class);
        assertEquals(300, call("api/cash-deposit/", "mobile", "8765432109").get("code").getAsInt());
    }

    @Test
    public void listCustomers() throws Exception {
        login();
        customer("9876543210");
        ExistingCustomer customers = open(ExistingCustomer.class, null);
        View row = row(customers.recyclercustomer, 0);
        // First and last names are shown on two lines.
        assertEquals("Asha\nRao", text(row, R.id.tvname));
        assertEquals("9876543210", text(row, R.id.tvphone));
        tap(row.findViewById(R.id.tvlistofbeneficiary));
        ExistingBenByCust beneficiaries = next(customers, ExistingBenByCust.class);
        assertEquals("1", beneficiaries.cust_id);
    }

    @Test
    public void customersBeneficiaries() throws Exception {
        login();
        String id = customer("9876543210");
        beneficiary(id, "Meena Shah");
        // With "addbeneficiaryf" set, the add entry opens AddNewBeneficiary for this customer; the
        // second screen below, opened without it, sends the same tap to the customer list.
        ExistingBenByCust screen = open(ExistingBenByCust.class, new Intent().putExtra("cust_id", id).putExtra("addbeneficiaryf", "Add New Beneficiary"));
        assertEquals("Meena Shah", text(row(screen.recyclerexistingbeneficiary, 0), R.id.tvbeneficiaryname));

        type(screen, R.id.etcustno, "9876543210");
        click(screen, R.id.btnsearch);
        // The search installs beneficiaryAdapter1, so its presence marks the answer as bound.
        await(() -> screen.beneficiaryAdapter1 != null);
        assertEquals("HDFC Bank", text(row(screen.recyclerexistingbeneficiary, 0), R.id.tvbank));

        click(screen, R.id.tvaddnewbeneficiary);
        assertEquals(id, next(screen, AddNewBeneficiary.class).id);
        ExistingBenByCust withoutAdd = open(ExistingBenByCust.class, new Intent().putExtra("cust_id", id));
        click(withoutAdd, R.id.tvaddnewbeneficiary);
        next(withoutAdd, ExistingCustomer.class);
    }

    @Test
    public void addBeneficiary() throws Exception {
        login();
        String id = customer("9876543210");
        final AddNewBeneficiary add = open(AddNewBeneficiary.class, new Intent().putExtra("cust_id", id));
        // Waits for the bank list to load before typing.
        await(() -> add.bankResponse != null);
        AutoCompleteTextView bank = add.findViewById(R.id.spinnerbankname);
        // Calls the field's touch listener with a null event to bring up its dropdown as a touch
        // would.
        shadowOf(bank).getOnTouchListener().onTouch(bank, null);
        bank.setText("HD");
        // Typing "HD" narrows the banks down to one match.
        await(() -> bank.getAdapter().getCount() == 1);
        ListPopupWindow dropdown = ReflectionHelpers.getField(bank, "mPopup");
        // The popup list has to be measured and laid out before performItemClick can pick row 0.
        dropdown.getListView().measure(0, 0);
        dropdown.getListView().layout(0, 0, 1080, 1920);
        dropdown.performItemClick(0);
        assertEquals("HDFC Bank", bank.getText().toString());
        // Picking the bank fills its IFSC code.
        assertEquals("HDFC0004321", text(add.getWindow().getDecorView(), R.id.etifsccode));
        type(add, R.id.etbeneficiaryname, "Meena Shah");
        type(add, R.id.etbeneficiarymobile, "9123456780");
        type(add, R.id.etaccountno, "50100200");
        type(add, R.id.etreenteraccountno, "50100200");
        type(add, R.id.etbranchname, "Indiranagar");
        type(add, R.id.etaadharno, "123412341234");
        type(add, R.id.etaddress, "MG Road");
        click(add, R.id.btnsubmit);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        ExistingBenByCust list = next(add, ExistingBenByCust.class);
        assertEquals(id, list.cust_id);
        assertEquals("Meena Shah", text(row(list.recyclerexistingbeneficiary, 0), R.id.tvbeneficiaryname));
        assertEquals("Indiranagar", text(row(list.recyclerexistingbeneficiary, 0), R.id.tvbranchname));
        // A newly added beneficiary is listed as not verified.
        assertEquals("false", text(row(list.recyclerexistingbeneficiary, 0), R.id.tvactive));
    }

    @Test
    public void verifyBeneficiary() throws Exception {
        login();
        String id = customer("9876543210");
        beneficiary(id, "Meena Shah");
        ExistingBenByCust list = open(ExistingBenByCust.class, new Intent().putExtra("cust_id", id));
        // Tapping an unverified beneficiary opens VerifyActivity.
        tap(row(list.recyclerexistingbeneficiary, 0));
        final VerifyActivity verify = next(list, VerifyActivity.class);
        assertEquals(id, verify.customerid);
        await(() -> verify.tvablbalance.getText().length() > 0);
        assertEquals("Meena Shah", verify.etbeneficiaryname.getText().toString());
        assertEquals("Your wallet balance is - 25000.00", verify.tvablbalance.getText().toString());
        pay(verify, "1", MPIN);
        Intent receipt = shadowOf(verify).getNextStartedActivity();
        assertEquals(TransactionReceipt.class.getName(), receipt.getComponent().getClassName());
        // The first payment's id is "NX-1", and the sender name keeps two spaces between first and
        // last name.
        assertEquals("NX-1", receipt.getStringExtra("s_transactionid"));
        assertEquals("Asha  Rao", receipt.getStringExtra("s_sendername"));

        ExistingBenByCust again = open(ExistingBenByCust.class, new Intent().putExtra("cust_id", id));
        tap(row(again.recyclerexistingbeneficiary, 0));
        // After a payment, the same row opens MoneyTransfer instead of VerifyActivity.
        next(again, MoneyTransfer.class);
    }

    @Test
    public void sendMoney() throws Exception {
        login();
        // paid("1") leaves 25000.00 - 1 = 24999.00 in the wallet, and this second payment gets
        // "NX-2".
        String id = paid("1");
        ExistingBenByCust search = open(ExistingBenByCust.class, new Intent().putExtra("cust_id", id));
        type(search, R.id.etcustno, "9876543210");
        click(search, R.id.btnsearch);
        await(() -> search.beneficiaryAdapter1 != null);
        tap(row(search.recyclerexistingbeneficiary, 0));
        final MoneyTransfer transfer = next(search, MoneyTransfer.class);
        assertEquals(id, transfer.customerid);
        await(() -> transfer.tvablbalance.getText().length() > 0);
        assertEquals("Your wallet balance is - 24999.00", transfer.tvablbalance.getText().toString());
        pay(transfer, "500", MPIN);
        Intent receipt = shadowOf(transfer).getNextStartedActivity();
        assertEquals("NX-2", receipt.getStringExtra("s_transactionid"));
        assertEquals("500", receipt.getStringExtra("s_amount"));
        assertEquals("50100200", receipt.getStringExtra("s_accountno"));
    }

    /** Types the amount and the mPin, confirms, and waits for the receipt to open. */
    static void pay(final Activity screen, String amount, String mpin) throws Exception {
        confirmPayment(screen, amount, mpin);
        // The receipt is started from the payment callback, so this waits until an intent is
        // queued; peek leaves it for the caller's getNextStartedActivity.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
    }

    @Test
    public void transactionHistory() throws Exception {
        login();
        paid("750");
        TransactionHistory history = open(TransactionHistory.class, null);
        // Each date field opens a picker, and accepting its default fills the field.
        for (int field : new int[]{R.id.etfromdate, R.id.ettodate}) {
            click(history, field);
            tap(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        click(history, R.id.btnsearch);
        View row = row(history.recyclertransreport, 0);
        // Captions are padded with spaces inside the row text itself.
        assertEquals("Name            : Meena Shah", text(row, R.id.tvbname));
        assertEquals("Amount         : 750", text(row, R.id.tvamount));
        tap(row);
        Intent receipt = shadowOf(history).getNextStartedActivity();
        assertEquals(TransactionReceipt.class.getName(), receipt.getComponent().getClassName());
        // A history row passes the payment id as an int "id" extra, which switches
        // TransactionReceipt to loading from the backend.
        assertEquals(1, receipt.getIntExtra("id", 0));
    }

    @Test
    public void receipt() throws Exception {
        // Built from extras alone, with no login; fields that were not sent are not checked.
        TransactionReceipt sent = open(TransactionReceipt.class, new Intent().putExtra("s_transactionid", "NX-9").putExtra("s_amount", "120"));
        assertTrue(sent.tvreceipt.getText().toString().contains("Transaction Id    : NX-9"));
        assertTrue(sent.tvreceipt.getText().toString().contains("Amount            : 120"));

        login();
        paid("320");
        // The receipt loaded by id must show the same caption layout as the extras path.
        final TransactionReceipt loaded = open(TransactionReceipt.class, new Intent().putExtra("id", 1));
        await(() -> loaded.tvreceipt.getText().length() > 0);
        String text = loaded.tvreceipt.getText().toString();
        assertTrue(text, text.contains("Transaction Id    : NX-1") && text.contains("Amount            : 320")
                && text.contains("Recipient Name    : Meena Shah") && text.contains("Sender Name       : Asha  Rao"));
    }

    @Test
    public void contactUs() {
        ContactUs contact = open(ContactUs.class, null);
        // The title is the first child of the layout's root view.
        ViewGroup layout = (ViewGroup) ((ViewGroup) contact.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Contact Us", ((TextView) layout.getChildAt(0)).getText().toString());
    }
}
