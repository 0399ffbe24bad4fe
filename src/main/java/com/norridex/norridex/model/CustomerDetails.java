package com.norridex.norridex.model;

/**
 * A customer's name and mobile; the registration answer also carries the OTP it issued.
 */
public class CustomerDetails {

    private String first_name;
    private String last_name;
    private String mobile;
    private String otp;

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOtp() {
        return otp;
    }
}
