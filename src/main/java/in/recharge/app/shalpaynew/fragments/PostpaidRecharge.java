/*
 * Runs a postpaid recharge screen: the user enters a number (typed or picked from contacts),
 * chooses an operator from a dropdown, and gets an amount filled in by an event-bus message, then
 * confirms to send the recharge. onActivityCreated wires every view and listener. The confirm
 * dialog starts MyAsyncTask, which copies inputs on the UI thread, calls doRecharge in the
 * background and resets the form afterwards. LoadContact fills a list of SelectUser rows from the
 * contacts cursor and hands it to SelectUserAdapter. Bus handlers registered in onStart set the
 * amount and show the status dialog.
 */
package in.recharge.app.shalpaynew.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.ConnectionHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.FunctionHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.GetPhoneDetails;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.JsonParseHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.SelectUser;
import in.recharge.app.shalpaynew.DataPlan.ui.ActivityActivityMessage;
import in.recharge.app.shalpaynew.DataPlan.ui.FragmentActivityMessage;
import in.recharge.app.shalpaynew.DataPlan.ui.GlobalBus;
import in.recharge.app.shalpaynew.DataPlan.ui.UtilMethods;
import in.recharge.app.shalpaynew.R;
import in.recharge.app.shalpaynew.Services.RoundpayServices;
import in.recharge.app.shalpaynew.adapters.OperatorAdapter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PostpaidRecharge extends Fragment {

    /**
     * Keys into the "login_session" preferences. They are read both by the data plan click handler
     * and by MyAsyncTask.onPreExecute.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";

    private SharedPreferences mySession;
    /**
     * OpAutoID stays "0" until a dropdown pick matches the operator text. item holds the name of
     * the last operator picked, which validation compares with the field text. rech_status holds
     * what doRecharge returns; both onPostExecute and setMsgAlertDialog show it as the balance.
     */
    private String UMobile = "", Password = "", RechargeNo = "", Amount = "", OpAutoID = "0", item = "", rech_status = "";


    TextView txtBalance, dataplan;

    public LinearLayout lay_parent_contact;
    private ImageButton img_btn_contact;
    ImageButton img_btn_cls_contact;
    AppCompatAutoCompleteTextView ddlOp;
    ArrayAdapter<String> arrayAdapter;
    private EditText txtRechargeNo, txtAmount;
    private AlertDialog alertDialog, confirmDialog;
    private ProgressDialog progressDialog;
    TelephonyManager telephonyManager;
    private Button btnRecharge;
    RoundpayServices rServices = new RoundpayServices();
    /**
     * An inner-class instance, so it is bound to the rServices object created on the line above.
     */
    RoundpayServices.RechargeServices rechargeServices = rServices.new RechargeServices();
    /**
     * Tracks only the most recently started recharge task. isPendingAsyncTask reads it to decide
     * whether a finishing task may reset the form.
     */
    private WeakReference<MyAsyncTask> myWeakAsyncRef;
    SelectUserAdapter adapter;
    ArrayList<SelectUser> selectUsers;
    ListView listView;
    SearchView search;

    /**
     * phones is replaced by a fresh contacts query on every tap of the contact button, and
     * LoadContact reads it in the background.
     */
    Cursor email, phones;
    ContentResolver resolver;
    List<SelectUser> temp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recharge_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {


        // Any exception thrown during setup lands in the empty catch at the end. Every listener
        // after the failing line is then left unset, with nothing logged.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Data Plan Recharge");

            super.onActivityCreated(savedInstanceState);
            btnRecharge = getActivity().findViewById(R.id.btn_recharge);


            telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            alertDialog = new AlertDialog.Builder(getActivity()).create();

            confirmDialog = new AlertDialog.Builder(getActivity()).create();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Processing Recharge! Please wait...");
            progressDialog.setIndeterminate(true);
            // The dialog is created hidden here. startMyAsyncTask shows it, and setMsgAlertDialog
            // hides it again.
            progressDialog.hide();
            TextInputLayout inputLayoutamount = (TextInputLayout) getActivity().findViewById(R.id.input_lay_amount);
            // The amount field and its layout are hidden, so the user cannot type an amount. Only
            // onFragmentActivityMessage puts text into txtAmount.
            inputLayoutamount.setVisibility(View.GONE);
            TextInputLayout textInputLayout = (TextInputLayout) getActivity().findViewById(R.id.input_lay_mobile_no);
            textInputLayout.setHint(" NUMBER");
            txtRechargeNo = (EditText) getActivity().findViewById(R.id.txt_recharge_no);
            // The filter caps typed input at 10 characters. This matches the 10 digits that
            // GetNumberOnDigit keeps from a picked contact.
            txtRechargeNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            txtRechargeNo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String numbers = txtRechargeNo.getText().toString();
                    Log.e("Number  ", "fgbfdgbcf " + numbers);
                    // If the whole field is exactly "0", it is cleared, so a number cannot begin
                    // with a lone 0 typed first. The setText call fires this watcher again, this
                    // time with empty text.
                    if (numbers.equalsIgnoreCase("0"))
                        txtRechargeNo.setText("");
                    else
                        txtRechargeNo.setEnabled(true);

                    if (s.length() == 3) {

                        Log.e("Numberr  ", "fgbfdgbcf " + txtRechargeNo.getText().toString());
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            txtAmount = (EditText) getActivity().findViewById(R.id.txt_recharge_amount);
            txtAmount.setVisibility(View.GONE);
            txtBalance = (TextView) getActivity().findViewById(R.id.txt_balance);


            dataplan = (TextView) getActivity().findViewById(R.id.dataplan);


            lay_parent_contact = getActivity().findViewById(R.id.lay_parent_contact);
            img_btn_cls_contact = getActivity().findViewById(R.id.img_btn_cls_contact);

            img_btn_cls_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lay_parent_contact.setVisibility(View.GONE);
                }
            });

            img_btn_contact = getActivity().findViewById(R.id.img_btn_contact);
            selectUsers = new ArrayList<>();
            resolver = getActivity().getContentResolver();
            search = (SearchView) getActivity().findViewById(R.id.searchView);
            img_btn_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The list view is looked up on each tap. LoadContact.onPostExecute later
                    // attaches the adapter to it.
                    listView = (ListView) getActivity().findViewById(R.id.contacts_list);
                    phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
                    // Each tap runs a new load into a fresh list, which the shown adapter does not
                    // hold. The adapter is created in onPostExecute, so searching before the first
                    // load finishes has no adapter to filter.
                    selectUsers = new ArrayList<>();
                    new LoadContact().execute();
                    lay_parent_contact.setVisibility(View.VISIBLE);
                    search.requestFocus();
                }
            });
            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String text) {
                    // The null check covers searches typed before the first LoadContact has built
                    // an adapter.
                    if (adapter != null)
                        adapter.filter(text);

                    return false;
                }
            });


            dataplan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
                    // These locals shadow the fields of the same names. As a result, the UMobile
                    // and Password fields are filled only in MyAsyncTask.onPreExecute.
                    String UMobile = mySession.getString(USER_MOBILE, "");
                    String Password = mySession.getString(PASSWORD, "");
                     // This replaces the shared progressDialog field. Every later recharge
                     // therefore shows this new dialog, with its "Get Plan" message.
                     progressDialog  = new ProgressDialog(getActivity());
                      progressDialog.setCancelable(false);
                      progressDialog.setMessage("Processing Get Plan..! Please wait...");
                      progressDialog.setIndeterminate(true);
                      progressDialog.hide();
                    // OpAutoID is still "0" if no operator has been picked from the dropdown yet.
                    UtilMethods.INSTANCE.GetOperatorsplan(getActivity(),UMobile, Password,OpAutoID);}
                });


            JsonParseHelper jsonParseHelper = new JsonParseHelper();
            // Both lists are fetched with the same argument "2". The code relies on them lining up
            // index by index: a name's position in al_opname picks its code in arr_opcode.
            List<String> al_opcode = jsonParseHelper.getOperatorIdList("2");
            final List<String> al_opname = jsonParseHelper.getOperatorNameList("2");
            ddlOp = (AppCompatAutoCompleteTextView) getActivity().findViewById(R.id.ddl_operator);
            ddlOp.setVisibility(View.VISIBLE);
            ddlOp.setThreshold(1);
            final String[] arr_opname = al_opname.toArray(new String[al_opname.size()]);
            final String[] arr_opcode = al_opcode.toArray(new String[al_opname.size()]);


            ddlOp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A new adapter is set on every touch, and the full list is opened at once.
                    // Returning false lets the view still handle the touch normally.
                    arrayAdapter = new OperatorAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, arr_opname);
                    ddlOp.setAdapter(arrayAdapter);
                    ddlOp.showDropDown();
                    return false;
                }
            });

            ddlOp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                        long id) {
                    item = parent.getItemAtPosition(pos).toString();

                    // The operator counts as chosen only when the clicked entry equals the field
                    // text. For example, picking the third name sets OpAutoID to arr_opcode[2]. On
                    // a mismatch the field is cleared and OpAutoID keeps its previous value.
                    if (item.equals(ddlOp.getText().toString())) {
                        int opIndex = al_opname.indexOf(item);
                        OpAutoID = arr_opcode[opIndex];
                    } else {
                        ddlOp.setText("");
                        ddlOp.requestFocus();
                    }
                }
            });

            btnRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The keyboard is hidden first, so the validation alerts are not covered by
                    // it.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    if (txtRechargeNo.getText() != null && !txtRechargeNo.getText().toString().trim().equals("")) {
                        // Typing an operator name is not enough; the text must equal the last
                        // entry clicked in the dropdown. After a successful recharge clears the
                        // field, this check fails until an operator is picked again.
                        if (ddlOp.getText() != null && !ddlOp.getText().toString().trim().equals("") && ddlOp.getText().toString().equals(item)) {
                            // Because the amount field is hidden, this check passes only after a
                            // "rechargeAmount" bus message has filled it.
                            if (txtAmount.getText() != null && !txtAmount.getText().toString().trim().equals("")) {
                                ConfirmDialog();
                            } else {

                                txtAmount.requestFocus();

                                alertDialog.setTitle("Validation Error!");
                                alertDialog.setMessage("Enter Amount");
                                alertDialog.show();
                            }
                        } else {

                            ddlOp.requestFocus();

                            alertDialog.setTitle("Validation Error!");
                            alertDialog.setMessage("Select Operator");
                            alertDialog.show();
                        }
                    } else {


                        txtRechargeNo.requestFocus();
                        alertDialog.setTitle("Validation Error!");
                        alertDialog.setMessage("Enter Postpaid Recharge Number");
                        alertDialog.show();
                    }
                }


            });
        } catch (Exception ex) {
        }
    }

    public void ConfirmDialog() {
        // The summary is built from the live field texts when the dialog opens.
        // MyAsyncTask.onPreExecute reads the same fields again when the task starts.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Recharge No: " + txtRechargeNo.getText().toString() + " Operator:  " + ddlOp.getText().toString() + " and Amount " + txtAmount.getText().toString());
        builder.setTitle("Are you sure?");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Connectivity is checked only when "yes" is tapped. When offline, a toast is
                // shown and no task starts.
                if (ConnectionHelper.checkInternetConenction((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))) {

                    startMyAsyncTask();
                } else {
                    Toast.makeText(getActivity(), "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
                }

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                confirmDialog.dismiss();
            }
        });

        // Each call replaces confirmDialog with a new dialog. The "No" button therefore dismisses
        // the dialog it belongs to.
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    private void startMyAsyncTask() {
        // The dialog is shown before the task is created. It stays up until setMsgAlertDialog
        // hides it.
        progressDialog.show();


        MyAsyncTask myAsyncTask = new MyAsyncTask(this);

        myWeakAsyncRef = new WeakReference<MyAsyncTask>(myAsyncTask);

        myAsyncTask.execute();
    }

    /**
     * True only when a task was started, its object is still reachable, and its status is not yet
     * FINISHED. AsyncTask marks a task FINISHED only after onPostExecute returns, so the check is
     * still true inside that task's own onPostExecute.
     */
    private boolean isPendingAsyncTask() {
        return myWeakAsyncRef != null && myWeakAsyncRef.get() != null && !myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED);
    }

    private class MyAsyncTask extends AsyncTask<String, String, String> {

        /**
         * The task holds the fragment only weakly. It reaches fields through this reference, but
         * it also uses outer fields directly.
         */
        private WeakReference<PostpaidRecharge> pActWeakRef;

        private MyAsyncTask(PostpaidRecharge pAct) {
            this.pActWeakRef = new WeakReference<PostpaidRecharge>(pAct);
        }

        @Override
        protected void onPreExecute() {

            final PostpaidRecharge pAct = this.pActWeakRef.get();
            // Credentials and field texts are copied here, on the UI thread. doInBackground then
            // reads only these plain String fields, never the views.
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            pAct.UMobile = mySession.getString(USER_MOBILE, "");
            pAct.Password = mySession.getString(PASSWORD, "");
            pAct.RechargeNo = pAct.txtRechargeNo.getText().toString();
            pAct.Amount = pAct.txtAmount.getText().toString();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            final PostpaidRecharge pAct = this.pActWeakRef.get();

            // The device ID from the TelephonyManager is sent with a "_" prefix. Whatever
            // doRecharge returns is stored in rech_status and becomes the task result.
            pAct.rech_status = pAct.rechargeServices.doRecharge(pAct.UMobile, pAct.Password, pAct.RechargeNo, pAct.Amount, pAct.OpAutoID, "_" + GetPhoneDetails.getIMEINo(telephonyManager), progressDialog);

            return pAct.rech_status;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            final PostpaidRecharge pAct = this.pActWeakRef.get();

            // The fields are reset only while the fragment is still reachable and attached and the tracked task
            // has not finished. If another task was started later, myWeakAsyncRef points at that
            // one instead.
            if (pAct != null && pAct.getActivity() != null && isPendingAsyncTask()) {
                txtRechargeNo.setText("");
                txtAmount.setText("");
                ddlOp.setText("");
                // rech_status, the doRecharge result, is passed to BalanceInFormat together with
                // the rupee string resource.
                pAct.txtBalance.setText(FunctionHelper.BalanceInFormat(pAct.rech_status, pAct.getResources().getString(R.string.rupiya)));
                txtRechargeNo.requestFocus();

            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
    /*******************************************************************************************
     * Get event bus response
     * @param msgevent
     *******************************************************************************************/

    @Subscribe
    public void onFragmentActivityMessage(FragmentActivityMessage msgevent)
    {
        // Only messages whose from value is "rechargeAmount" are handled. Their message text
        // becomes the hidden amount field's content, which the recharge validation then requires.
        if(msgevent.getFrom().equalsIgnoreCase("rechargeAmount"))
        {
            txtAmount.setText("");
            txtAmount.setText(""+msgevent.getMessage());

            Log.e("amountdeta"," "+ msgevent.getMessage());
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens once, here. Registration happens in onStart, which can run more
        // than once for the same fragment.
        GlobalBus.getBus().unregister(this);
    }
    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage msgevent)
    {
        // Only "logindeta" messages are handled here. Their from value carries status and text
        // separated by a comma.
        if(msgevent.getMessage().equalsIgnoreCase("logindeta"))
        {

            Log.e("loginAct",""+msgevent.getFrom());

         String response =""+msgevent.getFrom();
         // The from value needs at least one comma. For example, "1,Recharge done" gives status
         // "1" and msg "Recharge done". With "1,Done, ok", msg is just "Done", because later
         // pieces are dropped.
         String[] separated = response.split(",");
         final String  status = separated[0];
         final String msg = separated[1];

         Log.e("loginActsp","    resposest  "+status+"   maassss    "+msg);

         setMsgAlertDialog(status,msg);

        }

    }


    private void setMsgAlertDialog(String status, String strMsg) {
        progressDialog.hide();
        // The balance text is rebuilt from rech_status, which holds the last doRecharge result.
        // Before any recharge it is the initial empty string.
        txtBalance.setText(FunctionHelper.BalanceInFormat(rech_status, getResources().getString(R.string.rupiya)));

        Log.e("msg","  RESPONSESTATUS    " + status + "    massage       "  + strMsg);

        // "1" sets the success title and "0" sets the failure title; any other status is pending.
        if (status.equalsIgnoreCase("1")) {
            alertDialog.setTitle("SUCCESS");
            alertDialog.setMessage(strMsg);
        } else if (status.equalsIgnoreCase("0")) {
            alertDialog.setTitle("FAILED");
            alertDialog.setMessage(strMsg);
        } else {
            alertDialog.setTitle("PENDING");
            alertDialog.setMessage(strMsg);
        }
        alertDialog.show();

    }

    @Override
    public void onStart() {

        super.onStart();


        // The guard checks registration on EventBus.getDefault() and then registers with
        // GlobalBus.getBus(). That register call is what activates the two @Subscribe handlers.
        if(!EventBus.getDefault().isRegistered(this))
        {
            GlobalBus.getBus().register(this);
        }
    }
    /**
     * Reads the phones cursor set by the contact button and appends one SelectUser per phone row
     * into selectUsers. It then builds the adapter on the UI thread.
     */
    class LoadContact extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // If the query returned null, nothing is loaded. The adapter is still built in
            // onPostExecute, over an empty list.
            if (phones != null) {
                Log.e("count", "" + phones.getCount());
                if (phones.getCount() == 0) {

                    // toasts must be shown from the UI thread
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity().getBaseContext(), "", Toast.LENGTH_SHORT).show();
                            Toast.makeText(getActivity().getBaseContext(), "No contacts in your contact list.", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                Bitmap bit_thumb = null;
                String id, name, phoneNumber = null, image_thumb = null;
                // The cursor is walked once, from its current position. A contact with several
                // numbers yields one row per number.
                while (phones.moveToNext()) {
                    id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    image_thumb = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));

                    try {
                        if (image_thumb != null) {
                            // A thumbnail is loaded per row when the contact has a photo URI. An
                            // IOException leaves that row without an image rather than stopping
                            // the load.
                            bit_thumb = MediaStore.Images.Media.getBitmap(resolver, Uri.parse(image_thumb));
                        } else {
                            Log.e("No Image Thumb", "--------------");
                            bit_thumb = null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        bit_thumb = null;
                    }

                    SelectUser selectUser = new SelectUser();
                    selectUser.setThumb(bit_thumb);
                    selectUser.setName(name);
                    selectUser.setPhone(phoneNumber);
                    // The contact ID is stored in the email slot of SelectUser.
                    selectUser.setEmail(id);
                    selectUser.setCheckedBox(false);
                    selectUsers.add(selectUser);


                }
            } else {
                Log.e("Cursor closed", "----------------");
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The adapter receives selectUsers itself, not a copy. Filtering later clears and
            // refills this same list.
            adapter = new SelectUserAdapter(selectUsers, getActivity().getBaseContext(), lay_parent_contact, txtRechargeNo);

            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                        long arg3) {

                    SelectUser data = selectUsers.get(position);


                }
            });
            listView.setFastScrollEnabled(true);
        }
    }
    /**
     * Shows contact rows and lets a tap copy the number into the recharge field. _data is the list
     * shown on screen, and arraylist is the full set that searches draw from.
     */
    public class SelectUserAdapter extends BaseAdapter {

        // Declare Variables
        public List<SelectUser> _data;
        Context _c;
        TextView title, phone;
        ImageView imageView;
        LinearLayout _lay_parent_contact, laycontact;
        EditText _txtRechargeNo;
        private ArrayList<SelectUser> arraylist;

        public SelectUserAdapter(List<SelectUser> selectUsers, Context context, LinearLayout lay_parent_contact, EditText txtRechargeNo) {
            _data = selectUsers;
            _c = context;
            _lay_parent_contact = lay_parent_contact;
            _txtRechargeNo = txtRechargeNo;

            // arraylist is a snapshot of every contact at construction time. filter rebuilds _data
            // from it, so narrowing the search and then clearing it restores all rows.
            this.arraylist = new ArrayList<SelectUser>();
            this.arraylist.addAll(_data);
        }

        @Override
        public int getCount() {
            return _data.size();
        }

        @Override
        public Object getItem(int position) {
            return _data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) _c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.contact_list, null);


            }
            // The child views are looked up again on every call, including for recycled rows. The
            // name, number and click target are therefore always rebound to the current position.
            laycontact = convertView.findViewById(R.id.linLaycontact);
            title = (TextView) convertView.findViewById(R.id.name);

            phone = (TextView) convertView.findViewById(R.id.no);
            imageView = (ImageView) convertView.findViewById(R.id.pic);
            final SelectUser data = _data.get(position);
            title.setText(data.getName());
            phone.setText(data.getPhone());
            try {
                if (data.getThumb() != null) {

                    // On devices below Lollipop a thumbnail is not applied. A recycled row keeps
                    // the image it showed before.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imageView.setImageBitmap(data.getThumb());
                    }
                } else {
                    imageView.setImageResource(R.drawable.ic_person);
                }
            } catch (OutOfMemoryError e) {
                // If decoding the bitmap runs out of memory, the row falls back to the default
                // person icon.
                imageView.setImageDrawable(_c.getDrawable(R.drawable.ic_person));
                e.printStackTrace();
            }
            final String Number = data.getPhone();
            laycontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String num = "";
                    try {
                        _lay_parent_contact.setVisibility(View.GONE);
                        if (Number != null) {
                            // Spaces and dashes are stripped before trimming to 10 digits. A null
                            // number passes through GetNumberOnDigit unchanged.
                            num = Number.replace(" ", "").replace("-", "");
                        } else {
                            num = Number;
                        }
                        // Setting the text also runs the fragment's TextWatcher on the new number.
                        _txtRechargeNo.setText(GetNumberOnDigit(num));
                    } catch (Exception ex) {
                        Toast.makeText(_c, ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
            convertView.setTag(data);
            return convertView;
        }

        /**
         * Keeps the last 10 characters of a longer number. For example, "+919876543210" has 13
         * characters, so substring(3) gives "9876543210". Numbers of 10 characters or fewer, and
         * null, are returned unchanged.
         */
        public String GetNumberOnDigit(String NoOfMobile) {
            if (NoOfMobile != null) {
                if (NoOfMobile.length() > 10) {
                    int length = NoOfMobile.length() - 10;
                    NoOfMobile = NoOfMobile.substring(length);
                }
            }
            return NoOfMobile;
        }

        // Filters the contacts by name
        public void filter(String charText) {
            // Matching ignores case in the default locale and looks anywhere in the name. For
            // example, "ra" matches both "Ravi" and "Kiran".
            charText = charText.toLowerCase(Locale.getDefault());
            // _data is the list the fragment passed in, so clearing it here also changes the
            // fragment's selectUsers.
            _data.clear();
            if (charText.length() == 0) {
                _data.addAll(arraylist);

            } else {
                for (SelectUser wp : arraylist) {
                    if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        _data.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

}
