/*
 * Lists operators from GetGiftType entries, each with a name and a logo loaded by Glide, and opens
 * RechargeActivitynewsuper for the tapped one. The constructor stores the list, the context and
 * the type. onBindViewHolder fills each row and sets its click handler, which copies the
 * operator's name, logo path and id, plus the type, into the new activity's extras.
 */
package in.recharge.app.shalpaynew.DataPlan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.recharge.app.shalpaynew.DataPlan.dto.GetGiftType;
import in.recharge.app.shalpaynew.R;
import in.recharge.app.shalpaynew.RechargeActivitynewsuper;

import java.util.ArrayList;

public class SuperRechargeAdapter  extends RecyclerView.Adapter<SuperRechargeAdapter.MyViewHolder> {
    private Context mContext;
    ProgressDialog progressDialog;
    /**
     * Kept by reference; getItemCount reads its current size.
     */
    private ArrayList<GetGiftType> operatorList;
    int resourceId = 0;
    private SharedPreferences mySession;
    private String UMobile = "";
    private String Password = "";
    private String UMobiled, Passwordd,type;
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layoutpay;
        public ImageView opImage;
        public TextView title;
        public MyViewHolder(View view) {
            super(view);
            opImage= (ImageView)view.findViewById(R.id.opImage);

            title = (TextView)view.findViewById(R.id.title);
            layoutpay = (LinearLayout) view.findViewById(R.id.layoutpay);

        }
    }

    /**
     * The login values are stored but never used here; only the type is forwarded, as the "type"
     * extra.
     */
    public SuperRechargeAdapter(ArrayList<GetGiftType> operatorList, Context context, String mobile, String password, String type) {
        this.operatorList = operatorList;
        this.Passwordd=password;
        this.UMobiled=mobile;
        this.type=type;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ledger_report_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final GetGiftType operator = operatorList.get(position);
        progressDialog = new ProgressDialog(mContext);
        holder.title.setText(operator.getOPNAME());
        Log.e("pin", "  link  :       "
                + ApplicationConstant.INSTANCE.baseUrl + operator
                .getColumn1());
        // The URL is baseUrl with getColumn1() appended and no separator added. For example, if
        // baseUrl ends in "/" and the path is "img/op.png", the request goes to baseUrl followed
        // by img/op.png. DiskCacheStrategy.ALL keeps both the downloaded and the decoded image on
        // disk.
        Glide.with(mContext).load(ApplicationConstant.INSTANCE.baseUrl + operator.getColumn1()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.opImage);
        // Each bind sets a new listener that captures this position's operator, replacing the one
        // left from the holder's earlier use.
        holder.layoutpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("pin", "  pin    "+type);
                Intent i = new Intent(mContext, RechargeActivitynewsuper.class);
                // Each extra is prefixed with an empty string so it is stored as a String, and a
                // null field arrives as the text null. "logo" carries the bare path without
                // baseUrl.
                i.putExtra("name", "" + operator.getOPNAME());
                i.putExtra("logo", "" + operator.getColumn1());
                i.putExtra("opid", "" + operator.getOPID());
                i.putExtra("type", "" + type);
                mContext.startActivity(i);

            }
        });
    }



    @Override
    public int getItemCount() {
        return operatorList.size();
    }

}
