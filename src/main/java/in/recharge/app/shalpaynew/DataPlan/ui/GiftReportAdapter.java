/*
 * Shows each GetGiftType as a tile with its display name and an image, and turns a tap into a
 * request for that operator's next list. onBindViewHolder fills the tile and attaches a listener.
 * The listener shows a progress dialog and calls UtilMethods with the stored credential strings
 * and the operator's id, and type picks which call is made. The credentials and type come only
 * from the constructor and pass through unchanged.
 */
package in.recharge.app.shalpaynew.DataPlan.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import java.util.ArrayList;

public class GiftReportAdapter extends RecyclerView.Adapter<GiftReportAdapter.MyViewHolder> {
    private ArrayList<GetGiftType> operatorList;
    ProgressDialog progressDialog;
    private Context mContext;
    int resourceId = 0;
    private String UMobile = "";
    private String Password = "";
    private String Passwordd;
    private String UMobiled;
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    private SharedPreferences mySession;
    private String type;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView opImage;
        public TextView title;
        public LinearLayout layoutpay;


        public MyViewHolder(View view) {
            super(view);
            opImage = (ImageView) view.findViewById(R.id.opImage);
            title = (TextView) view.findViewById(R.id.title);
            layoutpay = (LinearLayout) view.findViewById(R.id.layoutpay);
        }
    }


    public GiftReportAdapter(ArrayList<GetGiftType> operatorList, Context mContext, String UMobiled, String Passwordd, String type) {
        this.operatorList = operatorList;
        this.Passwordd=Passwordd;
        this.UMobiled=UMobiled;
        this.type =type;
        this.mContext = mContext;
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
        // A fresh ProgressDialog replaces this field on every bind; the click listener reads the
        // field when tapped, so it shows whichever dialog the latest bind created.
        progressDialog = new ProgressDialog(mContext);
        holder.title.setText(operator.getOpDisplayName());
        // The image URL is baseUrl followed by the operator's image path; DiskCacheStrategy.ALL
        // keeps both the fetched and the resized image in the disk cache.
        Glide.with(mContext).load(ApplicationConstant.INSTANCE.baseUrl + operator.getOpraterimg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.opImage);

        holder.layoutpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.show();
                progressDialog.setMessage("Please wait...");
                // Case-insensitive: type "Pin" fetches card types with GetAllcardType, while
                // "gift" or any other value fetches gift types with GetAllGiftType. Both get the
                // operator's getOpid() value and the dialog just shown.
                if (type.equalsIgnoreCase("pin")) {

                    UtilMethods.INSTANCE.GetAllcardType(mContext, UMobiled,Passwordd, operator.getOpid(), progressDialog);
                }else  {

                    UtilMethods.INSTANCE.GetAllGiftType(mContext, UMobiled, Passwordd, operator.getOpid(), progressDialog);
                } }

        });
    }


    @Override
    public int getItemCount() {
        return operatorList.size();
    }

}
