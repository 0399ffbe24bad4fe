/*
 * Shows the fixed contact screen layout and adds no behavior of its own.
 */
package com.norridex.norridex;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ContactUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
    }
}
