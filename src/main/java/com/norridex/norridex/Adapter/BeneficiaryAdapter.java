/*
 * Turns a list of BenificirayDetail items into rows of the beneficiarylistdata layout, and sends a
 * tap on a row to one of two activities. RecyclerView drives it: getItemCount gives the size,
 * onCreateViewHolder inflates a row, and onBindViewHolder fills that row from the item at its
 * position and wires its click. The list passed to the constructor is stored as given, so the
 * caller's later edits appear only after the RecyclerView is notified of them.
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

import com.norridex.norridex.MoneyTransfer;
import com.norridex.norridex.R;
import com.norridex.norridex.VerifyActivity;
import com.norridex.norridex.model.BenificirayDetail;

import java.util.ArrayList;

public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.ViewHolder> {

    MoneyTransfer moneyTransfer;

    Context context;
    private ArrayList<BenificirayDetail> benificiray_details;

    /**
     * Both click branches call startActivity on this context, so it should be an Activity or
     * another context that is allowed to start one.
     */
    public BeneficiaryAdapter(Context context, ArrayList<BenificirayDetail> benificiray_details) {
        this.context = context;
        this.benificiray_details = benificiray_details;
    }


    @NonNull
    @Override
    public BeneficiaryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params, while RecyclerView does the attaching itself.
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.beneficiarylistdata, viewGroup, false);
        return new BeneficiaryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BeneficiaryAdapter.ViewHolder holder, final int i) {

        holder.tvbeneficiaryname.setText(benificiray_details.get(i).getBeneficiary_name());
        holder.tvbank.setText(benificiray_details.get(i).getBank());
        holder.tvbeneficiarymobile.setText(benificiray_details.get(i).getBeneficiary_mobile());
        holder.tvifsc.setText(benificiray_details.get(i).getIfsc_code());
        holder.tvaccountno.setText(benificiray_details.get(i).getAccount_no());
        holder.tvbranchname.setText(benificiray_details.get(i).getBranch_name());
        // The verification flag is shown as the literal text true or false.
        holder.tvactive.setText(Boolean.toString(benificiray_details.get(i).isIs_payment_verifyed()));
        // The listener keeps the position i from bind time and reads the item again when tapped,
        // so it relies on that item still being at the same index.
        holder.llbeneficiarylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A verified beneficiary opens MoneyTransfer and an unverified one opens
                // VerifyActivity. Both intents carry the same three extras, with both ids turned
                // into strings.
                if (benificiray_details.get(i).isIs_payment_verifyed()){
                    Intent intent = new Intent(context, MoneyTransfer.class);
                    intent.putExtra("benid", String.valueOf(benificiray_details.get(i).getId()));
                    intent.putExtra("cust_id", String.valueOf(benificiray_details.get(i).getCustomer_id()));
                    intent.putExtra("AddBeneficiary", "Add Beneficiary");
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, VerifyActivity.class);
                    intent.putExtra("benid", String.valueOf(benificiray_details.get(i).getId()));
                    intent.putExtra("cust_id", String.valueOf(benificiray_details.get(i).getCustomer_id()));
                    intent.putExtra("AddBeneficiary", "Add Beneficiary");
                    context.startActivity(intent);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return benificiray_details.size();

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run right after super(itemView) returns, so itemView is already
         * assigned when these findViewById calls run.
         */
        TextView tvbeneid = itemView.findViewById(R.id.tvbeneid);
        TextView tvactive = itemView.findViewById(R.id.tvactive);

        LinearLayout llbeneficiarylist = itemView.findViewById(R.id.llbeneficiarylist);

        TextView tvbeneficiaryname = itemView.findViewById(R.id.tvbeneficiaryname);

        TextView tvbank = itemView.findViewById(R.id.tvbank);
        TextView tvbeneficiarymobile = itemView.findViewById(R.id.tvbeneficiarymobile);
        TextView tvifsc = itemView.findViewById(R.id.tvifsc);
        TextView tvaccountno = itemView.findViewById(R.id.tvaccountno);
        TextView tvbranchname = itemView.findViewById(R.id.tvbranchname);



        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
