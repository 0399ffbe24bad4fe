/*
 * Holds a bank list and one IFSC code behind plain accessors; both stay null until set, and
 * getList_of_bank hands back the stored list itself, not a copy.
 */
package com.norridex.norridex.model;

import java.util.List;

public class BankResponse {

    private String ifsc_code;

    public List<ListOfBank> getList_of_bank() {
        return list_of_bank;
    }

    public void setList_of_bank(List<ListOfBank> list_of_bank) {
        this.list_of_bank = list_of_bank;
    }

    private List<ListOfBank> list_of_bank ;

    public String getIfsc_code() {
        return ifsc_code;
    }

    public void setIfsc_code(String ifsc_code) {
        this.ifsc_code = ifsc_code;
    }
}
