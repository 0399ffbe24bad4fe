/*
 * Holds one payment record as private fields behind a get/set pair each, with no constructor,
 * checks or derived values. Most fields match ListOfTodayTransectionWithPage, but here customer
 * and beneficiary are strings and a boolean status_checked is added, so the two classes cannot
 * stand in for each other where those members are read. A new instance starts with null strings
 * and Dates, 0 ints and false for the flag.
 */
package com.norridex.norridex.model;

import java.util.Date;

public class PaymentDetails {

    /**
     * Identity is object identity only, since equals and hashCode are not overridden; two records
     * with equal ids compare unequal.
     */
    private int id;

    /**
     * created and modified share their Date instances with callers through both getter and setter,
     * so a later change to either object shows up here.
     */
    private Date created;

    private Date modified;

    /**
     * A string form of the creation time that lives beside created; neither setter updates the
     * other.
     */
    private String create_date;

    private String feSessionId;

    private String code;

    private String errorCode;

    private String messageText;

    private String responseTimestamp;

    private String externalRefNo;

    private String tranId;

    private String rrn;

    /**
     * amount, charges and the totals are text, so arithmetic needs parsing. new
     * BigDecimal("100.50").add(new BigDecimal("2.25")) gives exactly 102.75, whereas joining the
     * strings would give "100.502.25".
     */
    private String amount;

    private String charges;

    private String beneName;

    private String site_charges;

    private String distributer_charges;

    private String bca_charges;

    private String total_amount_with_charge;

    private String total_amount;

    private String externalRefNo_by_us;

    /**
     * retry is an int with no bound or increment here; its value is only what setRetry last
     * stored, or 0 if setRetry was never called.
     */
    private int retry;

    private String multiple_transection_id;

    private String multiple_transection_total_amount;

    private String sfpl_opening_balance;

    private String sfpl_closing_balance;

    private String apb_main;

    private String transection_type;

    private int created_by;

    private int modified_by;

    /**
     * customer and beneficiary are strings here but ints in ListOfTodayTransectionWithPage; an
     * unset value stays null and does not default to 0.
     */
    private  String customer;

    private String beneficiary;

    private  int user;

    private  int bca;

    /**
     * A primitive boolean, so a record whose flag was never set reads as false.
     */
    private  boolean status_checked;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    /**
     * Hands back the held Date object, so mutating it alters this record's modified time.
     */
    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getFeSessionId() {
        return feSessionId;
    }

    public void setFeSessionId(String feSessionId) {
        this.feSessionId = feSessionId;
    }

    /**
     * code and errorCode are plain strings with no link kept between them; this class never reads
     * either to decide anything.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getResponseTimestamp() {
        return responseTimestamp;
    }

    public void setResponseTimestamp(String responseTimestamp) {
        this.responseTimestamp = responseTimestamp;
    }

    public String getExternalRefNo() {
        return externalRefNo;
    }

    public void setExternalRefNo(String externalRefNo) {
        this.externalRefNo = externalRefNo;
    }

    public String getTranId() {
        return tranId;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCharges() {
        return charges;
    }

    public void setCharges(String charges) {
        this.charges = charges;
    }

    public String getBeneName() {
        return beneName;
    }

    public void setBeneName(String beneName) {
        this.beneName = beneName;
    }

    public String getSite_charges() {
        return site_charges;
    }

    public void setSite_charges(String site_charges) {
        this.site_charges = site_charges;
    }

    public String getDistributer_charges() {
        return distributer_charges;
    }

    public void setDistributer_charges(String distributer_charges) {
        this.distributer_charges = distributer_charges;
    }

    public String getBca_charges() {
        return bca_charges;
    }

    public void setBca_charges(String bca_charges) {
        this.bca_charges = bca_charges;
    }

    /**
     * Returns whatever total was set; it is not computed from amount and the charge fields.
     */
    public String getTotal_amount_with_charge() {
        return total_amount_with_charge;
    }

    public void setTotal_amount_with_charge(String total_amount_with_charge) {
        this.total_amount_with_charge = total_amount_with_charge;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getExternalRefNo_by_us() {
        return externalRefNo_by_us;
    }

    public void setExternalRefNo_by_us(String externalRefNo_by_us) {
        this.externalRefNo_by_us = externalRefNo_by_us;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public String getMultiple_transection_id() {
        return multiple_transection_id;
    }

    public void setMultiple_transection_id(String multiple_transection_id) {
        this.multiple_transection_id = multiple_transection_id;
    }

    public String getMultiple_transection_total_amount() {
        return multiple_transection_total_amount;
    }

    public void setMultiple_transection_total_amount(String multiple_transection_total_amount) {
        this.multiple_transection_total_amount = multiple_transection_total_amount;
    }

    public String getSfpl_opening_balance() {
        return sfpl_opening_balance;
    }

    public void setSfpl_opening_balance(String sfpl_opening_balance) {
        this.sfpl_opening_balance = sfpl_opening_balance;
    }

    public String getSfpl_closing_balance() {
        return sfpl_closing_balance;
    }

    public void setSfpl_closing_balance(String sfpl_closing_balance) {
        this.sfpl_closing_balance = sfpl_closing_balance;
    }

    public String getApb_main() {
        return apb_main;
    }

    public void setApb_main(String apb_main) {
        this.apb_main = apb_main;
    }

    public String getTransection_type() {
        return transection_type;
    }

    public void setTransection_type(String transection_type) {
        this.transection_type = transection_type;
    }

    /**
     * The getter for status_checked is named isStatus_checked, in the JavaBeans form for boolean
     * properties, while every other accessor here uses get.
     */
    public boolean isStatus_checked() {
        return status_checked;
    }

    public void setStatus_checked(boolean status_checked) {
        this.status_checked = status_checked;
    }

    public int getCreated_by() {
        return created_by;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public int getModified_by() {
        return modified_by;
    }

    public void setModified_by(int modified_by) {
        this.modified_by = modified_by;
    }

    /**
     * Returns the string as set, which may be null or non-numeric; callers that need a number
     * parse it themselves.
     */
    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getBeneficiary() {
        return beneficiary;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    /**
     * bca and user remain ints as in the other transaction class, so of the fields the two classes
     * share, only customer and beneficiary differ in type.
     */
    public int getBca() {
        return bca;
    }

    public void setBca(int bca) {
        this.bca = bca;
    }

}
