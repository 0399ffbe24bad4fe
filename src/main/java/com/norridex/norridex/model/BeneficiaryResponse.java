/*
 * Gson fills benificiray_details from the JSON key of the same name; it stays null when an answer
 * lacks it.
 */
package com.norridex.norridex.model;

import java.util.List;

/**
 * A customer's beneficiaries.
 */
public class BeneficiaryResponse {

    private List<BenificirayDetail> benificiray_details;

    public List<BenificirayDetail> getBenificiray_details() {
        return benificiray_details;
    }
}
