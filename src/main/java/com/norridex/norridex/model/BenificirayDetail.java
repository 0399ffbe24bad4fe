/*
 * Holds one beneficiary as Gson reads it, with each field filled from the JSON key of the same
 * name. Fields missing from an answer keep Java defaults: 0 for the ids, false for
 * is_payment_verifyed, and null for the strings and customer_details.
 */
package com.norridex.norridex.model;

/**
 * One beneficiary of a customer; the pay-now answers carry the customer's details with it.
 */
public class BenificirayDetail {

    private int id;
    private int customer_id;
    private String beneficiary_name;
    private String bank;
    private String beneficiary_mobile;
    private String ifsc_code;
    private String account_no;
    private String branch_name;
    private boolean is_payment_verifyed;
    /**
     * A nested object from which TransactionReceipt.values reads the sender's name and mobile.
     */
    private CustomerDetails customer_details;

    public int getId() {
        return id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public String getBeneficiary_name() {
        return beneficiary_name;
    }

    public String getBank() {
        return bank;
    }

    public String getBeneficiary_mobile() {
        return beneficiary_mobile;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public String getAccount_no() {
        return account_no;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public boolean isIs_payment_verifyed() {
        return is_payment_verifyed;
    }

    public CustomerDetails getCustomer_details() {
        return customer_details;
    }
}
