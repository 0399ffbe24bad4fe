package com.norridex.norridex.model;

/**
 * One customer record, as the customer list and cash-deposit's data carry it.
 */
public class ListOfExistingCustomer {

    private int id;
    private String first_name;
    private String last_name;
    private String mobile_number;

    public int getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMobile_number() {
        return mobile_number;
    }
}
