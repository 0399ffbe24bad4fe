package com.norridex.norridex.model;

/**
 * One bank of the add-beneficiary bank list.
 */
public class ListOfBank {

    private String name;
    private String ifsc_code;

    public String getName() {
        return name;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }
}
