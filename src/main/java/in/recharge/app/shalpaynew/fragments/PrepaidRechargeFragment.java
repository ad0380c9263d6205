/*
 * Runs a prepaid mobile recharge screen in which the user enters a number, gets or picks an
 * operator, enters an amount, confirms, and a background task sends the recharge with the stored
 * login credentials. The number can be typed or picked from a device contacts panel that loads
 * contacts off the UI thread and filters them by name. The operator field is filled from the first
 * three digits through jph, or chosen from a dropdown; either way it sets both item and OpAutoID,
 * which the validation and the task read later. Results come back as bus messages: one carries a
 * comma-separated status and text shown in an alert, the other triggers a balance reread from
 * preferences.
 */
package in.recharge.app.shalpaynew.fragments;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import android.view.KeyEvent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.ConnectionHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.FunctionHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.GetPhoneDetails;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.JsonParseHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.NumberListDB;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.SelectUser;
import in.recharge.app.shalpaynew.DataPlan.dto.GetOperatorResponse;
import in.recharge.app.shalpaynew.DataPlan.ui.ActivityActivityMessage;
import in.recharge.app.shalpaynew.DataPlan.ui.ApplicationConstant;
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

public class PrepaidRechargeFragment extends Fragment {
    RoundpayServices rServices = new RoundpayServices();
    /**
     * RechargeServices is an inner class, so it has to be created through the rServices instance;
     * doInBackground calls doRecharge on it.
     */
    RoundpayServices.RechargeServices
            rechargeServices = rServices.new RechargeServices();
    /**
     * Keys for the login name and password in the login_session preferences, read in
     * MyAsyncTask.onPreExecute and setMsgAlertDialog.
     */
    private static String PASSWORD = "login_password";
    private static String USER_MOBILE = "login_name";
    /**
     * Assigned only in MyAsyncTask.onPreExecute, so setMsgAlertDialog depends on a recharge having
     * been started before it reads from this.
     */
    private SharedPreferences mySession;
    public EditText txtRechargeNo;
    public EditText txtAmount;
    private ProgressDialog progressDialog;
    private Button btnRecharge;
    private AlertDialog alertDialog;
    private AlertDialog confirmDialog;
    AppCompatAutoCompleteTextView ddlOp;
    private String UMobile = "";
    private String Password = "";
    private String RechargeNo = "";
    private String Amount = "";
    /**
     * Operator id sent to doRecharge; stays "0" until a dropdown pick or a number lookup maps an
     * operator name to its id.
     */
    private String OpAutoID = "0";
    private ImageButton img_btn_contact;
    ImageButton img_btn_cls_contact;
    public LinearLayout lay_parent_contact;
    /**
     * Points at the most recent recharge task; isPendingAsyncTask reads it to decide whether
     * onPostExecute may reset the form.
     */
    private WeakReference<MyAsyncTask> myWeakAsyncRef;

    ArrayAdapter<String> arrayAdapter;

    JsonParseHelper jph;
    TelephonyManager telephonyManager;

    ListView listView;
    ArrayList<SelectUser> selectUsers;
    List<SelectUser> temp;
    ContentResolver resolver;
    Cursor email;
    /**
     * Replaced with a new contacts query on every press of the contact button and read to its end
     * by LoadContact.
     */
    Cursor phones;
    /**
     * Null until the first contact load finishes, which is why the search listener checks it
     * before filtering.
     */
    SelectUserAdapter adapter;
    SearchView search;
    /**
     * Operator name last picked or detected; the recharge button accepts the operator only while
     * the dropdown text equals this exactly.
     */
    private String item = "";
    /**
     * Raw result of doRecharge; it is also what onPostExecute formats into the balance text.
     */
    private String rech_status = "";
    TextView txtBalance;
    String Balance = "";

    JsonParseHelper objJsonParseHelper;
    NumberListDB objNumberListDB;
    TextView dataplan;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are not looked up here but through getActivity().findViewById in
        // onActivityCreated, so they must be in the activity's hierarchy by then.
        return inflater.inflate(R.layout.recharge_activity, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // All setup sits in one try block, so if any lookup or cast throws, the listeners after
        // that point are not attached and nothing is reported.
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Prepaid Recharge");
            super.onActivityCreated(savedInstanceState);
            telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            btnRecharge = (Button) getActivity().findViewById(R.id.btn_recharge);
            TextInputLayout commplanlay = (TextInputLayout) getActivity().findViewById(R.id.dataplanlay);
            // The data plan input is hidden on this prepaid screen.
            commplanlay.setVisibility(View.GONE);

            lay_parent_contact = (LinearLayout) getActivity().findViewById(R.id.lay_parent_contact);
            img_btn_cls_contact = (ImageButton) getActivity().findViewById(R.id.img_btn_cls_contact);
            img_btn_cls_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lay_parent_contact.setVisibility(View.GONE);
                }
            });
            img_btn_contact = (ImageButton) getActivity().findViewById(R.id.img_btn_contact);

            alertDialog = new AlertDialog.Builder(getActivity()).create();
            confirmDialog = new AlertDialog.Builder(getActivity()).create();

            // Built once and kept hidden; startMyAsyncTask shows it and setMsgAlertDialog hides it
            // again when a result message arrives.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Processing Recharge! Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.hide();

            TextInputLayout mobile_no = (TextInputLayout) getActivity().findViewById(R.id.input_lay_mobile_no);
            mobile_no.setHint("PREPAID NUMBER");

            txtRechargeNo = (EditText) getActivity().findViewById(R.id.txt_recharge_no);


            // The field accepts at most ten characters.
            txtRechargeNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});


            txtRechargeNo.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String Number = txtRechargeNo.getText().toString();


                    Log.e("Number  ", "fgbfdgbcf " + Number);

                    // Only the whole text being "0" is cleared, so a leading zero cannot be typed
                    // as the first character; typing "90" keeps both digits because the whole text
                    // is not "0".
                    if (Number.equalsIgnoreCase("0")) {
                        txtRechargeNo.setText("");

                    } else {
                        txtRechargeNo.setEnabled(true);
                    }
                    if (s.length() == 3) {
                        Log.e("Numberr  ", "fgbfdgbcf " + txtRechargeNo.getText().toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            txtAmount = (EditText) getActivity().findViewById(R.id.txt_recharge_amount);
            txtBalance = (TextView) getActivity().findViewById(R.id.txt_balance);
            dataplan = (TextView) getActivity().findViewById(R.id.dataplan);
            selectUsers = new ArrayList<SelectUser>();
            resolver = getActivity().getContentResolver();


            search = (SearchView) getActivity().findViewById(R.id.searchView);


            // Each press runs a fresh contacts query sorted by display name ascending and a new
            // selectUsers list, then shows the panel while LoadContact fills the list in the
            // background.
            img_btn_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        listView = (ListView) getActivity().findViewById(R.id.contacts_list);
                        phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name" + " ASC");
                        selectUsers = new ArrayList<SelectUser>();
                        new LoadContact().execute();
                        lay_parent_contact.setVisibility(View.VISIBLE);
                        search.requestFocus();
                    } catch (Exception e) {
                        Toast.makeText(getActivity().getBaseContext(), e.getMessage(), Toast.LENGTH_LONG).show();

                    }


                }
            });


            // Every change of the search text refilters the contact list; returning false leaves
            // default handling in place.
            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    if (adapter != null)
                        adapter.filter(newText);
                    return false;
                }
            });

            objJsonParseHelper = new JsonParseHelper();

            objNumberListDB = new NumberListDB(getActivity().getApplicationContext());
            try {
                // Loads the stored number list into the static JsonParseHelper.NumberList; if
                // loading throws, the field is left as it was.
                JsonParseHelper.NumberList = objNumberListDB.getAllNumberList();
            } catch (Exception ex) {
            }


            jph = new JsonParseHelper();
            ddlOp = (AppCompatAutoCompleteTextView) getActivity().findViewById(R.id.ddl_operator);

            ddlOp.setVisibility(View.VISIBLE);
            ddlOp.setThreshold(1);

            // Both lists are fetched with the same "1" argument and used in parallel: the position
            // of a name in objOperatorNameList is used as the index of its id in opIdArr.
            final List<String> objOperatorIDList = jph.getOperatorIdList("1");
            final List<String> objOperatorNameList = jph.getOperatorNameList("1");


            final String[] opNameArr = objOperatorNameList.toArray(new String[objOperatorNameList.size()]);
            final String[] opIdArr = objOperatorIDList.toArray(new String[objOperatorNameList.size()]);

            // The adapter is rebuilt and the dropdown shown on every touch; returning false lets
            // the touch continue to normal handling such as focus and cursor placement.
            ddlOp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    arrayAdapter = new OperatorAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, opNameArr);
                    ddlOp.setAdapter(arrayAdapter);
                    ddlOp.showDropDown();
                    return false;
                }
            });


            ddlOp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // A pick is accepted only when the field text equals the clicked item; then
                    // its name position gives the id, for example the third name maps to
                    // opIdArr[2]. Otherwise the field is cleared and refocused.
                    String itemText = ddlOp.getText().toString();
                    item = adapterView.getItemAtPosition(i).toString();
                    if (itemText.equals(item)) {
                        int pos = objOperatorNameList.indexOf(item);
                        OpAutoID = opIdArr[pos];
                    } else {
                        ddlOp.setText("");
                        ddlOp.requestFocus();
                    }
                }
            });

            txtRechargeNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onFocusChange(View view, boolean focused) {


                    try {
                        // Once three or more characters are present, only the first three digits
                        // are looked up, so "98765" passes "987" to getOperatorByNumber. If the
                        // returned name is not in the list, indexOf gives -1 and the array access
                        // throws into the empty catch after item and the dropdown text were
                        // already set.
                        if (txtRechargeNo.getText().toString().length() >= 3) {
                            // Operator is looked up by the first three digits of the number
                            String operator = jph.getOperatorByNumber(txtRechargeNo.getText() != null ? txtRechargeNo.getText().toString().trim().substring(0, 3) : txtRechargeNo.getText().toString());

                            item = operator;
                            Log.e(" operater", " " + item);
                            ddlOp.setText(operator);


                            int pos = objOperatorNameList.indexOf(operator);
                            OpAutoID = opIdArr[pos];


                            OpAutoID = opIdArr[pos];
                        }
                    } catch (Exception ex) {
                    }
                }
            });


            // Runs the same lookup on every key event, both down and up; returning false lets the
            // key still be handled normally by the field.
            txtRechargeNo.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    try {
                        if (txtRechargeNo.getText().toString().length() >= 3) {
                            String operator = jph.getOperatorByNumber(txtRechargeNo.getText() != null ? txtRechargeNo.getText().toString().trim().substring(0, 3) : txtRechargeNo.getText().toString());
                            item = operator;
                            ddlOp.setText(operator);
                            Log.e("operater", " sdsds" + item);
                            item = operator;
                            ddlOp.setText(operator);


                            int pos = objOperatorNameList.indexOf(operator);
                            OpAutoID = opIdArr[pos];

                        }
                    } catch (Exception ex) {
                    }
                    return false;

                }
            });
            btnRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the soft keyboard before any validation dialog or confirmation is
                    // shown.
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                    // Checks run in order: number, then operator, then amount; the first failing
                    // check focuses its field, shows the alert and stops, and only a fully valid
                    // form reaches ConfirmDialog.
                    if (txtRechargeNo.getText() == null || txtRechargeNo.getText().toString().trim().equals("")) {
                        txtRechargeNo.requestFocus();
                        alertDialog.setTitle("Validation Error!");
                        alertDialog.setMessage("Enter Mobile Recharge Number");
                        alertDialog.show();
                    } else if ((ddlOp.getText() == null || ddlOp.getText().toString().trim().equals("")) || !item.equals(ddlOp.getText().toString())) {
                        ddlOp.requestFocus();
                        ddlOp.setText("");
                        alertDialog.setTitle("Validation Error!");
                        alertDialog.setMessage("Select Operator");
                        alertDialog.show();
                    } else if (txtAmount.getText() == null || txtAmount.getText().toString().trim().equals("")) {
                        txtAmount.requestFocus();
                        alertDialog.setTitle("Validation Error!");
                        alertDialog.setMessage("Enter Amount");
                        alertDialog.show();
                    } else {
                        ConfirmDialog();
                    }
                }
            });
        } catch (Exception ex) {

        }
    }

    public void ConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The summary is taken from the fields at the time the dialog opens; onPreExecute reads
        // them again when the task starts.
        builder.setMessage("Recharge No: " + txtRechargeNo.getText().toString() + " Operator:  " + ddlOp.getText().toString() + " and Amount " + txtAmount.getText().toString());
        builder.setTitle("Are you sure?");


        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Connectivity is checked only after the user confirms; without a connection the
                // task is not started and a toast is shown instead.
                if (ConnectionHelper.checkInternetConenction((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))) {
                    startMyAsyncTask();
                } else
                    Toast.makeText(getActivity(), "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();


            }
        });


        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // confirmDialog is reassigned to this builder's dialog just below before it is
                // shown, so No dismisses this same dialog.
                confirmDialog.dismiss();
            }
        });

        confirmDialog = builder.create();
        confirmDialog.show();
    }

    private void startMyAsyncTask() {
        // The progress dialog stays up after the task ends and is hidden only when
        // setMsgAlertDialog runs on a "logindeta" message.
        progressDialog.show();
        MyAsyncTask myAsyncTask = new MyAsyncTask(this);
        // Only the newest task is tracked; starting another replaces the reference that
        // isPendingAsyncTask checks.
        myWeakAsyncRef = new WeakReference<MyAsyncTask>(myAsyncTask);
        myAsyncTask.execute();
    }

    /**
     * Hides the progress dialog, requests a fresh balance with the stored credentials, then titles
     * the alert from the status: "1" gives SUCCESS, "0" gives FAILED, and any other value, such as
     * "2", gives PENDING.
     */
    private void setMsgAlertDialog(String status, String msg) {
        progressDialog.hide();
        String userMobile = mySession.getString(USER_MOBILE, "");
        String password = mySession.getString(PASSWORD, "");
        UtilMethods.INSTANCE.BalanceCheck(getActivity(), userMobile, password);
        Log.e("msg", "  RESPONSESTATUS    " + status + "    massage       " + msg + "      balance           " + FunctionHelper.BalanceInFormat(rech_status, getResources().getString(R.string.rupiya)));
        // Status "1" is shown as success and "0" as failure; any other status as pending.
        if (status.equalsIgnoreCase("1")) {
            alertDialog.setTitle("SUCCESS");
            alertDialog.setMessage(msg);
        } else if (status.equalsIgnoreCase("0")) {
            alertDialog.setTitle("FAILED");
            alertDialog.setMessage(msg);
        } else {
            alertDialog.setTitle("PENDING");
            alertDialog.setMessage(msg);
        }
        alertDialog.show();

    }

    public class MyAsyncTask extends AsyncTask<String, String, String> {

        /**
         * Held weakly so the task does not keep the fragment alive; onPostExecute checks that it
         * is still reachable before touching views.
         */
        private WeakReference<PrepaidRechargeFragment> pActWeakRef;

        private MyAsyncTask(PrepaidRechargeFragment fragment) {
            pActWeakRef = new WeakReference<PrepaidRechargeFragment>(fragment);
        }

        @Override
        protected void onPreExecute() {
            // Reads preferences and field texts on the UI thread before the background step, so
            // doInBackground only uses these copied fields.
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");
            RechargeNo = txtRechargeNo.getText().toString();
            Amount = txtAmount.getText().toString();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The device id from GetPhoneDetails is sent with an underscore before it; the
            // progress dialog is passed in together with the copied inputs and OpAutoID.
            rech_status = rechargeServices.doRecharge(UMobile, Password, RechargeNo, Amount, OpAutoID, "_" + GetPhoneDetails.getIMEINo(telephonyManager), progressDialog);

            return rech_status;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // AsyncTask marks a task FINISHED only after onPostExecute returns, so the task in
            // myWeakAsyncRef still passes isPendingAsyncTask here; the form is reset only while
            // both the fragment and its activity still exist.
            if (pActWeakRef.get() != null && getActivity() != null && isPendingAsyncTask()) {
                txtRechargeNo.setText("");
                txtAmount.setText("");
                ddlOp.setText("");
                // The balance label is built from the returned rech_status through BalanceInFormat
                // with the currency string from resources.
                txtBalance.setText(FunctionHelper.BalanceInFormat(rech_status, getResources().getString(R.string.rupiya)));
                txtRechargeNo.requestFocus();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(String aVoid) {
            super.onCancelled(aVoid);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    // Fetch Contact Code
    class LoadContact extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A null cursor only logs, leaving selectUsers empty, so onPostExecute then shows an
            // empty list.
            if (phones != null) {
                Log.e("count", "" + phones.getCount());
                // An empty contacts list triggers a toast, posted to the UI thread because this
                // method runs on a background thread.
                if (phones.getCount() == 0) {
                    // Toasts must be shown from the UI thread
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity().getBaseContext(), "", Toast.LENGTH_SHORT).show();
                            Toast.makeText(getActivity().getBaseContext(), "No contacts in your contact list.", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // The cursor is read from its current position to the end. Each button press runs
                // a new query into a fresh selectUsers list.
                while (phones.moveToNext()) {
                    Bitmap bit_thumb = null;

                    // The contact id is stored through setEmail on SelectUser, so the email field
                    // of each entry holds the id.
                    String id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                    String name;
                    name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String image_thumb = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));


                    try {
                        if (image_thumb != null) {
                            // Loads the thumbnail URI as a full bitmap; if loading throws
                            // IOException, bit_thumb stays null and the row later shows the
                            // default person icon.
                            bit_thumb = MediaStore.Images.Media.getBitmap(resolver, Uri.parse(image_thumb));
                        } else {
                            Log.e("No Image Thumb", "--------------");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    SelectUser selectUser = new SelectUser();
                    selectUser.setThumb(bit_thumb);
                    selectUser.setName(name);
                    selectUser.setPhone(phoneNumber);
                    selectUser.setEmail(id);
                    selectUser.setCheckedBox(false);

                    selectUsers.add(selectUser);

                }
            } else {
                Log.e("Cursor closed", "----------------");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the UI thread after the background fill, so the adapter and list view are
            // set up only once every contact row has been read.
            adapter = new SelectUserAdapter(selectUsers, getActivity().getBaseContext(), lay_parent_contact, txtRechargeNo);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SelectUser selectUser = selectUsers.get(position);
                }
            });
            listView.setFastScrollEnabled(true);
        }
    }

    // Fetch Contact Custom Adapter
    public class SelectUserAdapter extends BaseAdapter {
        LinearLayout laycontact;
        Context _c;
        LinearLayout _lay_parent_contact;
        EditText _txtRechargeNo;
        ImageView imageView;
        TextView title, phone;
        public List<SelectUser> _data;
        /**
         * A copy of the full list used as the source for filtering, while _data is the same list
         * object as selectUsers, so filtering also changes selectUsers.
         */
        private ArrayList<SelectUser> arraylist;

        public SelectUserAdapter(List<SelectUser> selectUsers, Context context, LinearLayout layout, EditText txtRechargeNo) {


            _data = selectUsers;
            _c = context;
            _lay_parent_contact = layout;
            _txtRechargeNo = txtRechargeNo;
            arraylist = new ArrayList<SelectUser>();
            arraylist.addAll(_data);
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
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled row view when one is given and inflates contact_list only when
            // it is null.
            View v = view;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) _c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.contact_list, null);

            }
            laycontact = (LinearLayout) v.findViewById(R.id.linLaycontact);
            title = (TextView) v.findViewById(R.id.name);
            phone = (TextView) v.findViewById(R.id.no);
            imageView = (ImageView) v.findViewById(R.id.pic);

            final SelectUser selectUser = _data.get(position);
            title.setText(selectUser.getName());
            phone.setText(selectUser.getPhone());

            try {
                if (selectUser.getThumb() != null) {
                    // A bitmap thumbnail is set only on Lollipop or newer; a missing thumbnail
                    // uses the ic_person resource.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imageView.setImageBitmap(selectUser.getThumb());
                    }
                } else {
                    imageView.setImageResource(R.drawable.ic_person);
                }


            } catch (OutOfMemoryError e) {
                // If setting the image runs out of memory, the row falls back to the person
                // drawable instead of crashing.
                imageView.setImageDrawable(_c.getDrawable(R.drawable.ic_person));

                e.printStackTrace();
            }

            final String Number = selectUser.getPhone();
            laycontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        _lay_parent_contact.setVisibility(View.GONE);
                        // Spaces and dashes are removed before trimming, so "+1 234-567-8901"
                        // becomes "+12345678901" and then "2345678901"; the contacts panel closes
                        // and the number goes into the recharge field.
                        _txtRechargeNo.setText(GetNumberOnDigit(Number != null ? Number.replace(" ", "").replace("-", "") : Number));
                    } catch (Exception e) {
                        Toast.makeText(_c, e.getMessage(), Toast.LENGTH_LONG).show();

                    }
                }
            });
            v.setTag(selectUser);
            return v;
        }

        /**
         * Numbers longer than ten characters keep only their last ten; null and shorter values are
         * returned unchanged.
         */
        public String GetNumberOnDigit(String number) {
            // Keep only the last ten digits
            if (number != null) {
                if (number.length() > 10)
                    number = number.substring(number.length() - 10);
            }
            return number;
        }

        /**
         * Matches case-insensitively by substring of the contact name in the default locale,
         * rebuilding _data from arraylist; an empty query restores every contact.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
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

    /**
     * Reads the balance JSON saved under the balance preference, parses it as GetOperatorResponse
     * and uses its status value as the balance shown in both the label and a toast.
     */
    public void SetBalance() {

        SharedPreferences prefs = getActivity().getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        String jsonBalance = prefs.getString(ApplicationConstant.INSTANCE.balancePref, null);
        Gson gson = new Gson();
        GetOperatorResponse balanceResponse = gson.fromJson(jsonBalance, GetOperatorResponse.class);
        String balance = balanceResponse.getStatus();
        Log.e("GetOperatorsplandashs", "" + balance);
        txtBalance = (TextView) getActivity().findViewById(R.id.txt_balance);
        txtBalance.setText("Balance : Ks " + balance);

        Toast.makeText(getActivity(), "Balance : Ks " + balance, Toast.LENGTH_SHORT).show();
    }

    /**
     * True only while a tracked task exists, is still reachable, and its status is PENDING or
     * RUNNING rather than FINISHED.
     */
    private boolean isPendingAsyncTask() {
        return (myWeakAsyncRef != null) && (myWeakAsyncRef.get() != null) && (!myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED));
    }


    @Override
    public void onStart() {
        // Registers on every start unless EventBus.getDefault() already holds this fragment; it is
        // unregistered only in onDestroy, so messages still arrive while the fragment is stopped.
        super.onStart();
        //*******Register Bus*******
        if (!EventBus.getDefault().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //*******UnRegister Bus*******
        GlobalBus.getBus().unregister(this);
    }

    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage connectActivityMessage) {
        // For "logindeta" the from value is split on commas into status and text, so "1,Recharge
        // done" shows SUCCESS with "Recharge done". Text after a second comma is dropped, and a
        // value with no comma makes parts[1] throw.
        if (connectActivityMessage.getMessage().equalsIgnoreCase("logindeta")) {
            Log.e("loginAct", connectActivityMessage.getFrom() + "    Balancder    " + FunctionHelper.BalanceInFormat(Balance, getResources().getString(R.string.rupiya)));
            String responfrom = "" + connectActivityMessage.getFrom();
            String[] parts = responfrom.split(",");
            String status = parts[0];
            String message = parts[1];
            Log.e("loginActsp", "    resposest  " + status + "   maassss    " + message);
            setMsgAlertDialog(status, message);
        } else if (connectActivityMessage.getMessage().equalsIgnoreCase("logindetabal")) {
            Log.e("GetOperatorsplandash", "" + connectActivityMessage.getFrom());
            SetBalance();
        }
    }

}
