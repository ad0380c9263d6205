/*
 * Shows an operator's purchasable amounts and turns a tap on an amount into a purchase request.
 * The constructor's type string drives both the label format in onBindViewHolder and the click
 * branch. game and SuperNet ask for an account id, confirm, then call Gamerecharge or
 * Rechargesuper; pin confirms and calls CardPinRecharge; any other type calls GetExchageRate at
 * once. progressDialog and confirmDialog are fields shared by all rows and replaced on each bind,
 * and the credential strings pass unchanged to every UtilMethods call.
 */
package in.recharge.app.shalpaynew.DataPlan.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.textfield.TextInputLayout;

import in.recharge.app.shalpaynew.DataPlan.dto.GetGiftType;
import in.recharge.app.shalpaynew.R;

import java.util.ArrayList;

public class GiftReportSecandAdapter extends RecyclerView.Adapter<GiftReportSecandAdapter.MyViewHolder> {
    private ArrayList<GetGiftType> operatorList;
    private AlertDialog alertDialog,confirmDialog;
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
    /**
     * Set by the constructor; compared ignoring case with "game", "SuperNet" and "pin", both when
     * labelling a row and on click.
     */
    String type ="";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView opImage;
        public TextView title;
        public TextView amopunt;


        public MyViewHolder(View view) {
            super(view);
            opImage = (ImageView) view.findViewById(R.id.opImage);
            title = (TextView) view.findViewById(R.id.title);
            amopunt = (TextView) view.findViewById(R.id.amopunt);
        }
    }


    public GiftReportSecandAdapter(ArrayList<GetGiftType> operatorList, Context mContext, String UMobiled, String Passwordd, String type) {
        this.operatorList = operatorList;
        this.Passwordd=Passwordd;
        this.UMobiled=UMobiled;
        this.mContext = mContext;
        this.type = type;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ledger_report_scand_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final GetGiftType operator = operatorList.get(position);
        // Both dialog fields are replaced on every bind, and the listeners read them when tapped,
        // so a tap uses the progress dialog from the most recent bind.
        progressDialog = new ProgressDialog(mContext);
        confirmDialog = new AlertDialog.Builder(mContext).create();

        holder.title.setText(operator.getOpDisplayName());
        // Label example: with type "SuperNet" and amount 5000 the text is "Ks. 5000"; with type
        // "pin", currency "USD" and price 10 it is "USD 10".
        if (type.equalsIgnoreCase("game") || type.equalsIgnoreCase("SuperNet") ) {
            holder.amopunt.setText("Ks. " +operator.getAmount());

        }else  {
            holder.amopunt.setText(operator.getCurrency()+ " " +operator.getPrice());
        }

        Glide.with(mContext).load(ApplicationConstant.INSTANCE.baseUrl + operator.getOpraterimg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.opImage);

        // Only the amount text takes clicks; the image and title do nothing when tapped.
        holder.amopunt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equalsIgnoreCase("game") || type.equalsIgnoreCase("SuperNet")) {
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    View addCoupon = inflater.inflate(R.layout.otp_layout, null);
                    final TextInputLayout otpTextLayout = addCoupon.findViewById(R.id.otpTextLayout);
                    final EditText otp = (EditText) addCoupon.findViewById(R.id.otp);
                    final AppCompatButton okButton = (AppCompatButton) addCoupon.findViewById(R.id.okButton);
                    final AppCompatButton cancelButton = (AppCompatButton) addCoupon.findViewById(R.id.cancelButton);

                    final Dialog dialog = new Dialog(mContext);
                    // Not cancelable, so back or an outside touch won't close the id prompt; only
                    // Cancel, or yes at the confirmation, dismisses it.
                    dialog.setCancelable(false);
                    dialog.setContentView(addCoupon);


                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                        }
                    });

                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The only check is that the trimmed id is non-empty: "  " shows the
                            // error below, while any non-blank text, digits or not, goes on to
                            // confirmation.
                            if (otp.getText() != null && !otp.getText().toString().trim().isEmpty()) {

                                otpTextLayout.setErrorEnabled(false);
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                // The message starts with the raw type, so type "game", id "42",
                                // name "A" and amount 100 read "game Id : 42  ,  Card Name:  A  ,
                                // and Amount 100".
                                builder.setMessage( type+ " Id : " + otp.getText().toString().trim() + "  ,  Card Name:  " + operator.getOpDisplayName() + "  ,  and Amount " + operator.getAmount());
                                builder.setTitle("Are you sure?");
                                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface confirm, int which) {
                                        // the id prompt closes, so the purchase is sent once
                                        dialog.dismiss();
                                        progressDialog.show();
                                        progressDialog.setMessage("Please wait...");
                                        // game calls Gamerecharge with amount before id. Anything
                                        // else here, which is SuperNet given the outer check,
                                        // calls Rechargesuper with id before amount plus a fixed
                                        // device string. Both read getOpId(), a different getter
                                        // from the getOpid() used by the pin and default paths.
                                        if (type.equalsIgnoreCase("game")) {
                                            UtilMethods.INSTANCE.Gamerecharge(mContext, UMobiled, Passwordd, operator.getAmount(), operator.getOpId(), "" + otp.getText().toString().trim(), progressDialog);
                                        }else{
                                            UtilMethods.INSTANCE.Rechargesuper(mContext, UMobiled, Passwordd,"" + otp.getText().toString().trim(), operator.getAmount(), operator.getOpId(),"IMEI:862500037172711" , progressDialog);

                                        }

                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Dismisses the field, which holds the dialog being
                                        // shown. The id prompt stays open after no.
                                        confirmDialog.dismiss();
                                    }
                                });
                                // Stored in the field so the No handler, which dismisses
                                // confirmDialog, closes this confirmation.
                                confirmDialog = builder.create();
                                confirmDialog.show();

                            } else {
                                // SuperNet rows share this prompt, so they see the same Game Id
                                // wording.
                                otp.setError("Please enter a valid Game Id  !!");
                                otp.requestFocus();
                            }

                        }
                    });

                    dialog.show();

                    } else if (type.equalsIgnoreCase("pin")) {

                    // Pin rows skip the id prompt and confirm straight away, showing price rather
                    // than amount.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(" Card Name:  " + operator.getOpDisplayName() + " and Amount " + operator.getPrice());
                    builder.setTitle("Are you sure?");
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            progressDialog.show();
                            progressDialog.setMessage("Please wait...");
                            // Sends price, getOpid() and the operator's code, unlike the game
                            // paths, which send amount and getOpId().
                            UtilMethods.INSTANCE.CardPinRecharge(mContext, UMobiled, Passwordd, operator.getPrice(), operator.getOpid(), operator.getCode(), progressDialog);

                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmDialog.dismiss();
                        }
                    });
                    // Same field assignment as in the game path, so No closes this confirmation.
                    confirmDialog = builder.create();
                    confirmDialog.show();

                } else {
                    // Any other type gets no confirmation: the progress dialog shows and
                    // GetExchageRate runs at once. It receives UMobiled and Passwordd twice, along
                    // with price, getOpid() and the display name.
                    progressDialog.show();
                    progressDialog.setMessage("Please wait...");
                    UtilMethods.INSTANCE.GetExchageRate(mContext, UMobiled, Passwordd, operator.getPrice(), operator.getOpid(), UMobiled, Passwordd, operator.getOpDisplayName(), progressDialog);
                }
            }

        });

    }


    @Override
    public int getItemCount() {
        return operatorList.size();
    }

}
