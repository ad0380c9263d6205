/*
 * An activity that shows a list of members, built from a JSON string passed in the launching
 * intent and rebuilt whenever a bus message tagged "userlist" arrives. dataParse turns the JSON
 * into memberList and, when that list is non-empty, sets a fresh UserListAdapter on the recycler
 * view. Tapping the search icon reads the typed name and the saved login values, then hands them
 * and the shared progress dialog to UtilMethods.INSTANCE.UserList. The activity registers on
 * GlobalBus in onStart and unregisters in onDestroy, so messages arriving between those two calls
 * reach onFragmentActivityMessage.
 */
package in.recharge.app.shalpaynew.UserList;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.recharge.app.shalpaynew.DataPlan.ui.FragmentActivityMessage;
import in.recharge.app.shalpaynew.DataPlan.ui.GlobalBus;
import in.recharge.app.shalpaynew.DataPlan.ui.UtilMethods;
import in.recharge.app.shalpaynew.R;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DisMemberList extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView userRecyclerView;
    private UserListAdapter mAdapter;
    private UserListResponse userListResponse;
    private ArrayList<UserListRetailer> memberList;
    String response = "";
    private LinearLayoutManager mLayoutManager;
    private TextView tvView;
    private ImageView toolbarImage, toolbarImage2;
    ImageView search;
    private EditText userName;
    String User = "";
    private SharedPreferences mySession;
    /**
     * Keys into the "login_session" preferences, read in onClick to send with the search.
     */
    private static String USER_MOBILE = "login_name";
    private static String PASSWORD = "login_password";
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_member_list);
        Bundle bundle = getIntent().getExtras();
        // getExtras() returns null when the activity is started with no extras, so this line needs
        // a launch that carries the "userlist" JSON parsed at the end of onCreate.
        response = bundle.getString("userlist");
        search = findViewById(R.id.search);
        search.setOnClickListener(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressDialog = new ProgressDialog(this);
        tvView = (TextView) findViewById(R.id.tvView);
        tvView.setText("Member List");
        userRecyclerView = (RecyclerView) findViewById(R.id.user_recycler_view);
        userName = (EditText) findViewById(R.id.userName);
        toolbarImage2 = (ImageView) findViewById(R.id.toolbarImage2);
        toolbarImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        Log.e("response ", " response " + response);
        dataParse(response);

    }

    /**
     * Matches against the lowercased name and outlet name, but text itself is not lowercased, so
     * the caller must pass lowercase: "ram" matches "Ramesh", while "Ram" matches nothing. It
     * needs mAdapter, which dataParse sets only for a non-empty list.
     */
    void filter(String text){
        ArrayList<UserListRetailer> temp = new ArrayList();
        for(UserListRetailer d: memberList){
            if(d.getName().toLowerCase(Locale.getDefault()).contains(text) || d.getOutletName().toLowerCase(Locale.getDefault()).contains(text)){
                temp.add(d);
            }
        }
        //update recyclerview
        mAdapter.updateList(temp);
    }
    /**
     * Replaces the list with the parsed JSON; a null or empty response leaves userListResponse null
     * and the next line throws.
     */
    private void dataParse(String response) {
        Gson gson = new Gson();
        userListResponse = gson.fromJson(response, UserListResponse.class);
        // Gson leaves a field null when its key is missing, so a reply without "UserList" makes
        // memberList null and size() throws.
        memberList = userListResponse.getUser();
        Log.e("Size", "" + memberList.size());

        // An empty list only hides the recycler; any adapter from an earlier parse stays attached
        // to it.
        if (memberList.size() > 0) {
            mAdapter = new UserListAdapter(memberList, this);
            mLayoutManager = new LinearLayoutManager(this);
            userRecyclerView.setLayoutManager(mLayoutManager);
            userRecyclerView.setItemAnimator(new DefaultItemAnimator());
            userRecyclerView.setAdapter(mAdapter);
            userRecyclerView.setVisibility(View.VISIBLE);
        } else {
            userRecyclerView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onFragmentActivityMessage(FragmentActivityMessage msg) {

        // Messages from any other source are ignored; a null getFrom() would throw here.
        if (msg.getFrom().equalsIgnoreCase("userlist")) {
            String response = msg.getMessage();
            dataParse(response);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
     }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GlobalBus.getBus().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the search icon uses this listener; the trimmed text is sent even when it is empty.
        User = userName.getText().toString().trim();
        progressDialog.show();
        progressDialog.setMessage("Please wait...");
        mySession = getSharedPreferences("login_session", Context.MODE_PRIVATE);
        // Both values fall back to empty strings when nothing is saved.
        String mobile = mySession.getString(USER_MOBILE, "");
        String password = mySession.getString(PASSWORD, "");
        UtilMethods.INSTANCE.UserList(this, progressDialog, User, mobile, password);
    }


}
