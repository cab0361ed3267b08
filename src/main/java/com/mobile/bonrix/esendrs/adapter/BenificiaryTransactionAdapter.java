/*
 * Binds each BenoficiaryTransactionModel in the list to an inflated transactionrow view.
 * TransactionHolder looks up the row's five TextViews once per inflated row, so rebinding a
 * recycled row is only a set of setText calls.
 */
package com.mobile.bonrix.esendrs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.bonrix.esendrs.R;
import com.mobile.bonrix.esendrs.model.BenoficiaryTransactionModel;

import java.util.ArrayList;

/**
 * Rows of the sender's transactions: recipient, account, amount, date and status.
 */
public class BenificiaryTransactionAdapter extends RecyclerView.Adapter<BenificiaryTransactionAdapter.TransactionHolder> {

    /**
     * Held by reference, so changes to the caller's list appear after a notify call. A null list
     * shows as empty.
     */
    ArrayList<BenoficiaryTransactionModel> transactionList;
    Context context;

    public BenificiaryTransactionAdapter(ArrayList<BenoficiaryTransactionModel> transactionList, Context context) {
        this.transactionList = transactionList;
        this.context = context;
    }

    @Override
    public TransactionHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.transactionrow, viewGroup, false);
        return new TransactionHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionHolder holder, int position) {
        BenoficiaryTransactionModel model = transactionList.get(position);
        holder.tv_name.setText(model.getRecipient_name());
        // Account and bank are joined with " - ". A missing part prints as the word null, for
        // example 123 - null.
        holder.tv_account.setText(model.getAccountno() + " - " + model.getBankName());
        // Prefixes the rupee sign and puts the service name in brackets. For example, amount 500
        // with service S gives ₹500 (S).
        holder.tv_amount.setText("\u20B9" + model.getAmount() + " (" + model.getServiceName() + ")");
        holder.tv_date.setText(model.getCreatedDate());
        // Transaction id, then status, for example T1 : OK.
        holder.tv_status.setText(model.getTransactionId() + " : " + model.getTransactionStatus());
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which would otherwise throw on size.
        return transactionList != null ? transactionList.size() : 0;
    }

    /**
     * An inner non-static class, so each holder keeps a reference to its adapter.
     */
    public class TransactionHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_account, tv_amount, tv_date, tv_status;

        public TransactionHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_trans_name);
            tv_account = (TextView) itemView.findViewById(R.id.tv_trans_account);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_trans_amount);
            tv_date = (TextView) itemView.findViewById(R.id.tv_trans_date);
            tv_status = (TextView) itemView.findViewById(R.id.tv_trans_status);
        }
    }
}
