/*
 * Runs a fund-transfer screen inside the shared recharge layout: it hides the recharge and report
 * panels, shows the transfer panel, and wires up a receiver field, an amount field and a contact
 * picker. The contact button opens a phone cursor on the UI thread. LoadContact then reads that
 * cursor on a background thread into selectUsers, and a SelectUserAdapter built from that list
 * shows it, filtered by the SearchView. Pressing transfer checks that both fields are filled, asks
 * for confirmation, checks connectivity and runs MyAsyncTask. That task reads the saved login and
 * the field values, calls the transfer service off the UI thread, and shows the response as a
 * toast, the balance and a message. Event-bus messages tagged "fundtrasfer" can also fill in the
 * receiver number.
 */
package in.recharge.app.shalpaynew.fragments;

import android.app.Activity;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.ConnectionHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.FunctionHelper;
import in.recharge.app.shalpaynew.AndroidFunctionsClass.SelectUser;
import in.recharge.app.shalpaynew.DataPlan.ui.ActivityActivityMessage;
import in.recharge.app.shalpaynew.DataPlan.ui.GlobalBus;
import in.recharge.app.shalpaynew.R;
import in.recharge.app.shalpaynew.Services.RoundpayServices;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subscribes to the global bus from onStart until onDestroy. Its fields carry state between click
 * handlers and the two background tasks, so their assignment order matters.
 */
public class FundTransfer extends Fragment {
    /**
     * Keys looked up in the "login_session" preferences when a transfer starts; the stored values
     * become UMobile and Password.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    public LinearLayout lay_parent_contact;
    ListView listView;
    SearchView search;
    List<SelectUser> temp;
    ImageButton img_btn_cls_contact;
    /**
     * Filled by LoadContact and handed to the adapter as its live list, so adapter filtering
     * clears and refills this same object.
     */
    ArrayList<SelectUser> selectUsers;
    /**
     * Set by the contact button just before LoadContact runs; LoadContact iterates this field
     * rather than a cursor passed to it.
     */
    Cursor phones, email;
    ContentResolver resolver;
    SelectUserAdapter adapter;
    RoundpayServices rServices = new RoundpayServices();
    /**
     * FundTransferService is an inner class of RoundpayServices, so it needs the enclosing
     * instance to be created.
     */
    RoundpayServices.FundTransferService fundTransferService = rServices.new FundTransferService();
    private EditText txt_Receiver, txt_amt_to_recieve;
    private Button btn_fund_transfer;
    private ProgressDialog progressDialog;
    /**
     * Holds only the most recently started transfer task; isPendingAsyncTask reads its status
     * through this reference.
     */
    private WeakReference<MyAsyncTask> myWeakAsyncRef;
    private TextView tv_show_transfer_msg, txtBalance;
    /**
     * Snapshot of the credentials and inputs, written on the UI thread in MyAsyncTask.onPreExecute
     * and read in doInBackground.
     */
    private String UMobile = "", Password = "", ReceiverMobile = "", Amount = "";
    private SharedPreferences mySession;
    private AlertDialog alertDialog, confirmDialog;
    /**
     * Raw service response, set on the worker thread and parsed in onPostExecute.
     */
    private String transfer_status = "";
    private ImageButton img_btn_contactfund;
    private ScrollView rechPanel, rechReportPanel;
    private LinearLayout fund_transfer_panel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds several panels; onActivityCreated picks which ones are visible.
        View v = inflater.inflate(R.layout.recharge_activity, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are found through the activity rather than the inflated view, which works because
        // by this callback the fragment's view is attached.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Fund Transfer");
        super.onActivityCreated(savedInstanceState);

        // Hiding both recharge scroll panels and showing the transfer panel makes the shared
        // layout act as the transfer screen.
        rechPanel = (ScrollView) getActivity().findViewById(R.id.scrl_Recharge);
        rechPanel.setVisibility(View.GONE);
        rechReportPanel = (ScrollView) getActivity().findViewById(R.id.lnr_lay_recharge_report);
        rechReportPanel.setVisibility(View.GONE);
        fund_transfer_panel = (LinearLayout) getActivity().findViewById(R.id.fund_transfer_panel);
        fund_transfer_panel.setVisibility(View.VISIBLE);
        tv_show_transfer_msg = (TextView) getActivity().findViewById(R.id.tv_show_transfer_msg);
        txt_Receiver = (EditText) getActivity().findViewById(R.id.txt_receiver);
        txt_amt_to_recieve = (EditText) getActivity().findViewById(R.id.txt_receiver_amount);
        btn_fund_transfer = (Button) getActivity().findViewById(R.id.btn_fund_transfer);
        lay_parent_contact = (LinearLayout) getActivity().findViewById(R.id.lay_parent_contact);
        img_btn_cls_contact = (ImageButton) getActivity().findViewById(R.id.img_btn_cls_contact);
        // Closing only hides the picker overlay; the loaded list and adapter stay as they are.
        img_btn_cls_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_parent_contact.setVisibility(View.GONE);
            }
        });
        img_btn_contactfund = (ImageButton) getActivity().findViewById(R.id.img_btn_contactfund);
        selectUsers = new ArrayList<>();
        resolver = getActivity().getContentResolver();
        search = (SearchView) getActivity().findViewById(R.id.searchView);
        img_btn_contactfund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listView is first assigned here, and LoadContact.onPostExecute needs it. Each
                // press starts a new cursor sorted by display name and a new list, so repeated
                // presses load contacts again.
                listView = (ListView) getActivity().findViewById(R.id.contacts_list);
                phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, "display_name ASC");
                selectUsers = new ArrayList<>();
                new LoadContact().execute();
                lay_parent_contact.setVisibility(View.VISIBLE);
                search.requestFocus();
            }
        });

        // Submitting is ignored (returns false); filtering happens live on every text change.
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // adapter stays null until the first contact load finishes, so typing earlier
                // filters nothing.
                if (adapter != null)
                    adapter.filter(newText);
                return false;
            }
        });
        // One dialog is reused for both validation messages, changing its title and message each
        // time.
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Transferring Fund...");
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        // Created hidden so that startMyAsyncTask only needs to call show.
        progressDialog.hide();
        txtBalance = (TextView) getActivity().findViewById(R.id.txt_balance);
        btn_fund_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only blank-after-trim is rejected. The receiver is checked first, so when both
                // fields are empty the receiver error shows and gets focus.
                if (txt_Receiver.getText() == null || txt_Receiver.getText().toString().trim().equals("")) {
                    alertDialog.setTitle("Validation Failed!");
                    alertDialog.setMessage("Enter Receiver Mobile Number");
                    alertDialog.show();
                    txt_Receiver.requestFocus();
                } else if (txt_amt_to_recieve.getText() == null || txt_amt_to_recieve.getText().toString().trim().equals("")) {
                    alertDialog.setTitle("Validation Failed!");
                    alertDialog.setMessage("Enter valid amount to transfer");
                    alertDialog.show();
                    txt_amt_to_recieve.requestFocus();
                } else {
                    // The keyboard is hidden before the confirmation dialog so it does not cover
                    // the dialog.
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    ConfirmDialog();
                }

            }
        });
    }

    /**
     * Builds a new confirmation dialog on each call and keeps it in confirmDialog so the No
     * handler can dismiss it. The message shows the untrimmed field text, while MyAsyncTask sends
     * the trimmed values.
     */
    public void ConfirmDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage("Receiver : " + txt_Receiver.getText().toString() + " and Amount " + txt_amt_to_recieve.getText().toString());
        alertDialogBuilder.setTitle("Confirm Fund Transfer?");
        alertDialogBuilder.setPositiveButton("yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        ConnectivityManager conn = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        // Connectivity is checked only after Yes; without a connection the task
                        // and progress dialog never start.
                        if (ConnectionHelper.checkInternetConenction(conn)) {
                            startMyAsyncTask();
                        } else {
                            Toast.makeText(getActivity(), "Problem! Couldn't connect to Internet", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
        );

        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmDialog.dismiss();
                    }
                }
        );
        confirmDialog = alertDialogBuilder.create();
        confirmDialog.show();
    }

    /**
     * The progress dialog is shown before execute and hidden in onPostExecute. The task is stored
     * only weakly, so this field does not keep it alive.
     */
    private void startMyAsyncTask() {
        progressDialog.show();
        MyAsyncTask myTask = new MyAsyncTask(this);
        myWeakAsyncRef = new WeakReference<MyAsyncTask>(myTask);
        myTask.execute();
    }

    /**
     * True only while a latest task is recorded, still reachable, and not yet FINISHED.
     */
    private boolean isPendingAsyncTask() {
        if (myWeakAsyncRef != null && myWeakAsyncRef.get() != null && !myWeakAsyncRef.get().getStatus().equals(AsyncTask.Status.FINISHED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles bus messages whose text equals "fundtrasfer", ignoring case, by copying the sender
     * value into the receiver field; other messages are ignored.
     */
    @Subscribe
    public void onActivityActivityMessage(ActivityActivityMessage activityMessage) {
        if (activityMessage.getMessage().equalsIgnoreCase("fundtrasfer")) {
            Log.e("fundtrasfer", "fundtrasfer " + activityMessage.getFrom());
            txt_Receiver.setText("" + activityMessage.getFrom());
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration happens in onStart and removal in onDestroy; this check keeps a second
        // onStart from registering again.
        if (!EventBus.getDefault().isRegistered(this)) {//to avoid already registered errors check
            GlobalBus.getBus().register(this);//registers to listen global events
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalBus.getBus().unregister(this);
    }

    /**
     * Keeps two lists: _data is what the list shows and is filtered in place, while arraylist is a
     * full copy taken at construction that filtering rebuilds from.
     */
    public class SelectUserAdapter extends BaseAdapter {

        public List<SelectUser> _data;
        LinearLayout laycontact, _lay_parent_contact;
        EditText _txtRechargeNo;
        Context _c;
        TextView title, phone;
        ImageView imageView;
        private ArrayList<SelectUser> arraylist;

        /**
         * _data is the caller's list itself, so filtering changes the caller's list too; arraylist
         * is the only copy.
         */
        public SelectUserAdapter(List<SelectUser> selectUsers, Context context, LinearLayout lay_parent_contact, EditText txtRechargeNo) {
            _data = selectUsers;
            _c = context;
            _lay_parent_contact = lay_parent_contact;
            _txtRechargeNo = txtRechargeNo;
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

            // A recycled row view is reused; a new one is inflated only when none is offered.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) _c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.contact_list, null);
            }
            // Child views are looked up again for every row and kept in adapter fields, which each
            // getView call overwrites.
            laycontact = (LinearLayout) convertView.findViewById(R.id.linLaycontact);
            title = (TextView) convertView.findViewById(R.id.name);
            phone = (TextView) convertView.findViewById(R.id.no);
            imageView = (ImageView) convertView.findViewById(R.id.pic);
            SelectUser select = _data.get(position);

            title.setText(select.getName());
            phone.setText(select.getPhone());
            try {
                // A thumbnail is applied only on Lollipop or later; a contact without one gets the
                // default person icon. An OutOfMemoryError while setting the image falls back to
                // the same icon.
                if (select.getThumb() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imageView.setImageBitmap(select.getThumb());
                    }
                } else {
                    imageView.setImageResource(R.drawable.ic_person);
                }
            } catch (OutOfMemoryError e) {
                imageView.setImageDrawable(_c.getDrawable(R.drawable.ic_person));
                e.printStackTrace();
            }
            // Captured per row so that each row's click listener fills in that row's own number.
            final String Number = select.getPhone();
            laycontact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        _lay_parent_contact.setVisibility(View.GONE);
                        // Spaces and dashes are removed before GetNumberOnDigit shortens the
                        // number. The overlay is hidden and the result goes into the receiver
                        // field passed to the constructor; any exception is shown as a toast.
                        _txtRechargeNo.setText(GetNumberOnDigit(Number != null ? Number.replace(" ", "").replace("-", "") : Number));

                    } catch (Exception e) {
                        Toast.makeText(_c, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
            convertView.setTag(select);
            return convertView;
        }

        // Keeps only the last 10 digits of longer numbers
        public String GetNumberOnDigit(String MobileNo) {
            String NoOnly = "";
            if (MobileNo == null) return null;

            // Example: "+91 12345-67890" becomes "+911234567890" (13 characters), and substring(3)
            // leaves "1234567890". Input of 10 characters or fewer is returned unchanged, and null
            // returns null.
            if (MobileNo.length() > 10) {
                NoOnly = MobileNo.substring(MobileNo.length() - 10);
            } else {
                NoOnly = MobileNo;
            }
            return NoOnly;
        }

        // Filter Class
        public void filter(String charText) {
            // Matching ignores case in the default locale and looks for the query anywhere in the
            // name. An empty query restores every contact from the snapshot, and
            // notifyDataSetChanged redraws the list.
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
     * Reads the phone cursor on a worker thread, making one SelectUser per phone row with its
     * name, number, thumbnail and contact id. It then builds the adapter on the UI thread.
     */
    class LoadContact extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            if (phones != null) {
                Log.e("count", "" + phones.getCount());
                // doInBackground is not on the UI thread, so the empty-list toasts are posted
                // through runOnUiThread; the loop below then simply finds no rows.
                if (phones.getCount() == 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity().getBaseContext(), "", Toast.LENGTH_SHORT).show();
                            Toast.makeText(getActivity().getBaseContext(), "No contacts in your contact list.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                Bitmap bit_thumb = null;
                String id, name = null, phone = null, emailType = null, image_uri = null;
                // Each cursor row is one phone number, so a contact with several numbers appears
                // once per number. Columns are looked up by name on every row.
                while (phones.moveToNext()) {
                    id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                    phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    emailType = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
                    image_uri = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));

                    try {
                        // The thumbnail is decoded from its content URI; a missing URI or an
                        // IOException leaves the contact with a null thumbnail, which the adapter
                        // shows as the default icon.
                        if (image_uri != null) {
                            bit_thumb = MediaStore.Images.Media.getBitmap(resolver, Uri.parse(image_uri));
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
                    selectUser.setPhone(phone);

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

            // Runs on the UI thread after loading. The adapter gets the picker overlay and the
            // receiver field so a row click can close the overlay and fill the number.
            adapter = new SelectUserAdapter(selectUsers, getActivity().getBaseContext(), lay_parent_contact, txt_Receiver);
            listView.setAdapter(adapter);

            // Left empty because row selection is handled by the per-row click listener set in
            // getView.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }

            });
            listView.setFastScrollEnabled(true);
        }

    }

    /**
     * Keeps only a weak reference to the fragment, so a pending transfer does not hold on to a
     * destroyed fragment; onPostExecute checks it before touching views.
     */
    private class MyAsyncTask extends AsyncTask<String, String, String> {
        private WeakReference<FundTransfer> pActWeakRef;

        private MyAsyncTask(FundTransfer fragment) {
            pActWeakRef = new WeakReference<FundTransfer>(fragment);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the worker starts, so the stored login and trimmed
            // field values are fixed at this moment; later edits do not affect the request.
            mySession = getActivity().getSharedPreferences("login_session", Context.MODE_PRIVATE);
            UMobile = mySession.getString(USER_MOBILE, "");
            Password = mySession.getString(PASSWORD, "");

            ReceiverMobile = txt_Receiver.getText().toString().trim();
            Amount = txt_amt_to_recieve.getText().toString().trim();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // A blocking network call on the worker thread; the response is kept in
            // transfer_status and also returned, and onPostExecute reads the field.
            transfer_status = fundTransferService.FundTransfer(UMobile, Password, ReceiverMobile, Amount);
            return transfer_status;
        }

        @Override
        protected void onPostExecute(String rechSatus) {
            super.onPostExecute(rechSatus);
            // The progress dialog is hidden whatever the outcome, even when the views are not
            // updated below.
            progressDialog.hide();

            // Views are updated only when the fragment is still reachable, still attached, and the
            // most recently started task is reachable and not FINISHED. The same response is
            // turned into a message for the toast and label, and into a formatted balance using
            // the R.string.rupiya resource.
            if (pActWeakRef.get() != null && getActivity() != null && isPendingAsyncTask()) {
                Toast.makeText(getActivity(), FunctionHelper.RechargeMsg(transfer_status), Toast.LENGTH_LONG).show();
                txtBalance.setText(FunctionHelper.BalanceInFormat(transfer_status, getResources().getString(R.string.rupiya)));
                tv_show_transfer_msg.setText(FunctionHelper.RechargeMsg(transfer_status));
            }
        }

        /**
         * This and both cancel callbacks below only call super; no progress is published and
         * cancelling adds no handling here.
         */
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


}
