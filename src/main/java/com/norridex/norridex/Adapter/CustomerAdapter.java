/*
 * Shows existing customers as rows of the customerlistdata layout, each with a name, a phone
 * number and a limit. Tapping a row's beneficiary label opens ExistingBenByCust for that customer.
 * RecyclerView inflates rows through onCreateViewHolder and fills them in onBindViewHolder. The
 * ViewHolder looks up its four text views once, and rebinding reuses them.
 */
package com.norridex.norridex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norridex.norridex.ExistingBenByCust;
import com.norridex.norridex.R;
import com.norridex.norridex.model.ListOfExistingCustomer;

import java.util.ArrayList;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> {

    Context context;
    private ArrayList<ListOfExistingCustomer> listOfExistingCustomers;

    public CustomerAdapter(Context context, ArrayList<ListOfExistingCustomer> listOfExistingCustomers) {
        this.context = context;
        this.listOfExistingCustomers = listOfExistingCustomers;
    }

    @NonNull
    @Override
    public CustomerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.customerlistdata, viewGroup, false);

        return new CustomerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerAdapter.ViewHolder holder, final int i) {
        // First and last name are joined with a newline, so the name takes two lines in the row.
        holder.tvname.setText(listOfExistingCustomers.get(i).getFirst_name()+"\n"+listOfExistingCustomers.get(i).getLast_name());
        holder.tvphone.setText(listOfExistingCustomers.get(i).getMobile_number());

        // The limit shown is the same fixed text for every customer and does not come from the
        // model.
        holder.tvlimit.setText("25000.00");
        holder.tvlistofbeneficiary.setText("List Of Beneficiary");
        // Only the beneficiary label has the listener, so tapping elsewhere in the row does
        // nothing.
        holder.tvlistofbeneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExistingBenByCust.class);
                intent.putExtra("addbeneficiaryf", "Add New Beneficiary");
                // The customer id is sent as a string, and the mobile number is passed under
                // B_FILTER_BY_MOBILE.
                intent.putExtra("cust_id", String.valueOf(listOfExistingCustomers.get(i).getId()));
                intent.putExtra("B_FILTER_BY_MOBILE", listOfExistingCustomers.get(i).getMobile_number());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return listOfExistingCustomers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvname,tvphone,tvlistofbeneficiary,tvlimit;

        public ViewHolder(View itemView) {
            super(itemView);

            // The views are looked up once per holder here and reused each time the holder is
            // bound to a new position.
            tvname = itemView.findViewById(R.id.tvname);
            tvphone = itemView.findViewById(R.id.tvphone);
            tvlimit = itemView.findViewById(R.id.tvlimit);
            tvlistofbeneficiary = itemView.findViewById(R.id.tvlistofbeneficiary);
        }
    }
}
