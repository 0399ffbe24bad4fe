package com.norridex.norridex.model;

/**
 * The retailer's wallet balance.
 */
public class Bca_Balance {

    private String amount;

    public String getAmount() {
        return amount;
    }
}
