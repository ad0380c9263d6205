/*
 * A RecyclerView adapter that draws one row per UserListRetailer, with the balance, name and login
 * id, and opens FundTransferActiv when a row's top-up button is tapped. updateList swaps the
 * backing list and redraws every row, which is how DisMemberList.filter shows a narrowed list.
 */
package in.recharge.app.shalpaynew.UserList;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.recharge.app.shalpaynew.R;
import in.recharge.app.shalpaynew.fragments.FundTransferActiv;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.MyViewHolder> {
    int resourceId = 0;
    private ArrayList<UserListRetailer> memberList;
    private Context mContext;
    /**
     * Holds the row's text views and buttons, looked up once when a row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView retailerName, companyName, mobileText;
        public Button btnViewDetail, btnViewLadger, btnTopupTranfer;
        public MyViewHolder(View view) {
            super(view);
            retailerName = (TextView) view.findViewById(R.id.retailerName);
            companyName = view.findViewById(R.id.companyName);
            mobileText  = view.findViewById(R.id.mobileText);
            btnViewDetail  = view.findViewById(R.id.btnViewDetail);
            btnViewLadger  = view.findViewById(R.id.btnViewLadger);
            btnTopupTranfer  = view.findViewById(R.id.btnTopupTranfer);
        }
    }
    public UserListAdapter(ArrayList<UserListRetailer> memberList, Context mContext) {
        this.memberList = memberList;
        this.mContext = mContext;
    }

    @Override
    public UserListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dis_memberlist_adapter, parent, false);

        return new UserListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final UserListAdapter.MyViewHolder holder, int position) {

        final UserListRetailer member = memberList.get(position);
        // The balance goes into the view named retailerName and the name into companyName;
        // appending "" turns a null value into the text "null".
        holder.retailerName.setText(member.getBalance_Amount() + "");
        holder.companyName.setText(member.getName() + "");
        holder.mobileText.setText(member.getMobileNo() + "");
        // The listener is set again on every bind, so a recycled row opens the transfer for the
        // member it now shows.
        holder.btnTopupTranfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FundTransferActiv.class);
                // The extra key "response" carries the login id returned by getMobileNo.
                intent .putExtra("response",member.getMobileNo()+"");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return memberList.size();
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show up on the next
     * redraw.
     */
    public void updateList(ArrayList<UserListRetailer> tempList){
        this.memberList = tempList;
        notifyDataSetChanged();
    }
}
