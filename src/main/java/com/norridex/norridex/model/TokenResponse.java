/*
 * Gson maps each JSON key onto the field of the same name, so this one class reads every
 * endpoint's answer. Fields an answer lacks keep their defaults: 0 for code and null for the rest.
 * Callers therefore test the field they need for null before using it, as the screens do with
 * token, payment_details and the customer list.
 */
package com.norridex.norridex.model;

import java.util.List;

/**
 * The backend's common answer: each call fills the fields it needs.
 */
public class TokenResponse {

    private int code;
    private String message;
    private String token;
    private ListOfExistingCustomer data;
    private CustomerDetails details;
    /**
     * Prefix of the displayed transaction id; TransactionReceipt joins it to the payment id with
     * "-".
     */
    private String bca;
    private PaymentDetails payment_details;
    private BenificirayDetail benificiray_details;
    private Bca_Balance check_balance_details;
    private List<ListOfTodayTransectionWithPage> list_of_today_transection_with_page;
    private List<ListOfExistingCustomer> list_of_existing_customer;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public ListOfExistingCustomer getData() {
        return data;
    }

    public CustomerDetails getDetails() {
        return details;
    }

    public String getBca() {
        return bca;
    }

    public PaymentDetails getPayment_details() {
        return payment_details;
    }

    public BenificirayDetail getBenificiray_details() {
        return benificiray_details;
    }

    public Bca_Balance getCheck_balance_details() {
        return check_balance_details;
    }

    public List<ListOfTodayTransectionWithPage> getList_of_today_transection_with_page() {
        return list_of_today_transection_with_page;
    }

    public List<ListOfExistingCustomer> getList_of_existing_customer() {
        return list_of_existing_customer;
    }
}
