/*
 * Shows transactions as rows of the transactionlistdata layout and opens TransactionReceipt when a
 * row is tapped. RecyclerView inflates each row in onCreateViewHolder and fills it in
 * onBindViewHolder, where each field gets a fixed label followed by the model value. The tap
 * passes only the transaction's id, so the receipt screen has to load everything else itself.
 */
package com.norridex.norridex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norridex.norridex.R;
import com.norridex.norridex.TransactionReceipt;
import com.norridex.norridex.model.ListOfTodayTransectionWithPage;

import java.util.ArrayList;

public class TransectionAdapter extends RecyclerView.Adapter<TransectionAdapter.ViewHolder> {

    Context context;
    private ArrayList<ListOfTodayTransectionWithPage> list_of_today_transection_with_page;

    public TransectionAdapter(Context context, ArrayList<ListOfTodayTransectionWithPage> list_of_today_transection_with_page) {
        this.context = context;
        this.list_of_today_transection_with_page = list_of_today_transection_with_page;
    }


    @NonNull
    @Override
    public TransectionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.transactionlistdata, viewGroup, false);
        return new TransectionAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull TransectionAdapter.ViewHolder holder, final int i) {

        // Each label is concatenated with the value through string concatenation, so a null value
        // from a getter shows up as the word null.
        holder.tvdate.setText("Date             : "+list_of_today_transection_with_page.get(i).getCreate_date());
        holder.tvbname.setText("Name            : "+list_of_today_transection_with_page.get(i).getBeneName());
        holder.tvbeneid.setText("Beneficiary Id : "+list_of_today_transection_with_page.get(i).getBeneficiary());
        holder.tvcharge.setText("Charge         : "+list_of_today_transection_with_page.get(i).getCharges());
        holder.tvamount.setText("Amount         : "+list_of_today_transection_with_page.get(i).getAmount());
        // The listener is on the ll_trnsreceipt container and keeps the bind position i, then
        // reads that item again when tapped.
        holder.ll_trnsreceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built with the application context but started from the adapter's
                // context, which therefore needs to be able to launch activities.
                Intent intent = new Intent(context.getApplicationContext(), TransactionReceipt.class);
                // The id is put under "id" with whatever type getId returns, so TransactionReceipt
                // must read it with the getter that matches that type.
                intent.putExtra("id",list_of_today_transection_with_page.get(i).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_of_today_transection_with_page.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvactive, tvbranchname;
        /**
         * Initializers here run after super(itemView) has assigned itemView, so these lookups find
         * the row's views.
         */
        LinearLayout ll_trnsreceipt = itemView.findViewById(R.id.ll_trnsreceipt);
        TextView tvdate = itemView.findViewById(R.id.tvdate);
        TextView tvbname = itemView.findViewById(R.id.tvbname);
        TextView tvbeneid = itemView.findViewById(R.id.tvbeneid);
        TextView tvamount = itemView.findViewById(R.id.tvamount);
        TextView tvcharge = itemView.findViewById(R.id.tvcharge);


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
