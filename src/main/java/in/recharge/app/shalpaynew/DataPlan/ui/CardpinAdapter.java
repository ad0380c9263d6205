/*
 * Shows a list of GetGiftType entries as rows with a name and an image, and starts a follow-up
 * request when a row is tapped. The type string given at construction picks which UtilMethods call
 * runs. Each call gets the login pair from the constructor, the row's operator id and a progress
 * dialog that is shown before the call.
 */
package in.recharge.app.shalpaynew.DataPlan.ui;

import android.app.ProgressDialog;
import android.content.Context;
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

import java.util.ArrayList;

public class CardpinAdapter extends RecyclerView.Adapter<CardpinAdapter.MyViewHolder> {

    private ArrayList<GetGiftType> operatorList;
    private Context mContext;


    private SharedPreferences mySession;

    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    ProgressDialog progressDialog;
    private String UMobiled;
    private String Passwordd;
    /**
     * Compared case-insensitively against pin, game and SuperNet on each click; it must not be
     * null, or the click throws.
     */
    private String type;

    int resourceId = 0;
    private String UMobile = "";
    private String Password = "";


    /**
     * The list is held by reference, so later changes show only after the adapter is notified; it
     * must not be null because getItemCount reads its size.
     */
    public CardpinAdapter(ArrayList<GetGiftType> operatorList, Context mContext,
                          String UMobiled,  String Passwordd, String type) {
        this.operatorList = operatorList;
        this.Passwordd = Passwordd;
        this.UMobiled = UMobiled;
        this.type = type;
        this.mContext = mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout layoutpay;

        public ImageView opImage;
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            opImage = view.findViewById(R.id.opImage);
            title = view.findViewById(R.id.title);
            layoutpay = view.findViewById(R.id.layoutpay);
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ledger_report_adapter, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // final so the click listener below can capture this row's item.
        final GetGiftType mp = operatorList.get(position);
        progressDialog = new ProgressDialog(mContext);


        holder.title.setText(mp.getOpDisplayName());

// baseUrl and the image path are joined with no separator, so an image value of /img/a.png lands
// directly after the host; DiskCacheStrategy.ALL caches both the fetched and the resized image.
Glide.with(mContext).load(ApplicationConstant.INSTANCE.baseUrl+mp.getOpraterimg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.opImage);


        holder.layoutpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressDialog.show();
                progressDialog.setMessage("Please wait...");
                Log.e("pin","  pin    "+type);
                // The pin and default branches pass getOpid, while game and SuperNet pass getOpId,
                // two different fields of GetGiftType; any other type, including an empty one,
                // falls to GetAllGiftType.
                if (type.equalsIgnoreCase("pin")) {
                    UtilMethods.INSTANCE. GetAllcardType(mContext, UMobiled, Passwordd, mp.getOpid(), progressDialog);
                }
                else  if (type.equalsIgnoreCase("game")) {
                    UtilMethods.INSTANCE.  GetAllgametype(mContext, UMobiled, Passwordd, mp.getOpId(), progressDialog);
                }
                else  if (type.equalsIgnoreCase("SuperNet")) {
                    UtilMethods.INSTANCE. GetAllSuperNetAmt(mContext, UMobiled, Passwordd, mp.getOpId(), progressDialog);
                }
                else {
                    UtilMethods.INSTANCE. GetAllGiftType(mContext, UMobiled, Passwordd, mp.getOpid(), progressDialog);
                }

            }
        });

    }

    @Override
    public int getItemCount()
    {
        return operatorList.size();
    }
}
