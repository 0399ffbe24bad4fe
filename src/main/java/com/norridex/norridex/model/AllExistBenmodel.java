package com.norridex.norridex.model;

import java.util.List;

/**
 * The beneficiaries of the customer found by mobile.
 */
public class AllExistBenmodel {

    private List<ExistingBenModelList> list_of_existing_customer;

    public List<ExistingBenModelList> getList_of_existing_customer() {
        return list_of_existing_customer;
    }
}
