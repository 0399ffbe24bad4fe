/*
 * Lists ExistingBenModelList items in the same beneficiarylistdata row layout used by
 * BeneficiaryAdapter. A tap sends the user to MoneyTransfer or to VerifyActivity, depending on the
 * item's verification flag. RecyclerView calls getItemCount, onCreateViewHolder and
 * onBindViewHolder, and binding fills the text fields and attaches the click handler for that
 * position. The list is stored by reference, so its size and contents are read again on every
 * call.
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
import com.norridex.norridex.model.ExistingBenModelList;

import java.util.ArrayList;

public class BeneficiaryAdapter1 extends RecyclerView.Adapter<BeneficiaryAdapter1.ViewHolder> {

    MoneyTransfer moneyTransfer;

    Context context;
    private ArrayList<ExistingBenModelList> benificiray_details;

    /**
     * startActivity is called on this context from the click handler, so it needs to be able to
     * launch activities.
     */
    public BeneficiaryAdapter1(Context context, ArrayList<ExistingBenModelList> benificiray_details) {
        this.context = context;
        this.benificiray_details = benificiray_details;
    }


    @NonNull
    @Override
    public BeneficiaryAdapter1.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the inflated row to the parent itself.
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.beneficiarylistdata, viewGroup, false);
        return new BeneficiaryAdapter1.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BeneficiaryAdapter1.ViewHolder holder, final int i) {

        // The row shows no verification text, and the verification flag is read only when the row
        // is tapped.
        holder.tvbeneficiaryname.setText(benificiray_details.get(i).getBeneficiary_name());
        holder.tvbank.setText(benificiray_details.get(i).getBank());
        holder.tvbeneficiarymobile.setText(benificiray_details.get(i).getBeneficiary_mobile());
        holder.tvifsc.setText(benificiray_details.get(i).getIfsc_code());
        holder.tvaccountno.setText(benificiray_details.get(i).getAccount_no());
        holder.tvbranchname.setText(benificiray_details.get(i).getBranch_name());
        holder.tvbranchname.setText(benificiray_details.get(i).getBranch_name());
        // The handler captures the bind position i and looks the list up at tap time, so the item
        // must still sit at that index.
        holder.llbeneficiarylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both targets get the ids as strings under "benid" and "cust_id", so the receivers
                // must read them with getStringExtra.
                if (benificiray_details.get(i).isIs_payment_verifyed()){
                    // When the payment is verified the user goes to MoneyTransfer, otherwise to
                    // VerifyActivity. Each intent gets the same "AddBeneficiary" extra.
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
         * These initializers run after super(itemView), so itemView is set by the time
         * findViewById is called.
         */
        TextView tvbeneid = itemView.findViewById(R.id.tvbeneid);
        TextView tvactive;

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
