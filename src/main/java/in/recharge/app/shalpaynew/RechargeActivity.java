/*
 * Builds an offline recharge request and sends it as an SMS through the device's messaging app.
 * Intent extras fill the form: a pay value of "1" shows only the server name, while "2" also fills
 * the number and operator fields from OperaterActivity. Tapping the operator or server field
 * closes this screen and opens the matching picker, which starts a new RechargeActivity with the
 * choice. A contact pick can fill the number field. The send button opens an SMS to the server
 * number holding the number, amount, opid and PIN.
 */
package in.recharge.app.shalpaynew;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class RechargeActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Holds the "pay" extra that decides which fields onCreate prefills.
     */
    private String payString;
    TextView operator;
    TextView Server,servernumber;
    Button bt_offine;
    EditText number;
    EditText amount,Pinnumber;
    ImageView import_contact;
    /**
     * Request code for the contact picker; onActivityResult acts only on results carrying this
     * code.
     */
    static final int PICK_CONTACT = 1;
    String name,numberser;
    String nameOpertor,Contextnum,nameserver;
    String servername,servernumberinfo,serveropid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Offline Recharge");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Any exception while reading extras, such as a missing extras bundle, is swallowed, and
        // the fields not yet read stay null.
        try {
            name = getIntent().getExtras().getString("name");
            nameserver = getIntent().getExtras().getString("nameserver");
            nameOpertor = getIntent().getExtras().getString("nameoperator");
            numberser = getIntent().getExtras().getString("number");
            serveropid = getIntent().getExtras().getString("opid");
            Contextnum = getIntent().getExtras().getString("Contextnum");
            servername = getIntent().getExtras().getString("servername");
            servernumberinfo = getIntent().getExtras().getString("servernumber");
            payString = getIntent().getExtras().getString("pay");
        }catch (Exception e){}

        Log.e("name ", " name " +name+" Number  "+numberser+" serveropid  "+serveropid+" Contextnum "+Contextnum+" servername "+servername+" nameOpertor "+nameOpertor+" servernumberinfo "+servernumberinfo);
        operator = (TextView)findViewById(R.id.operator);
        Server = (TextView)findViewById(R.id.Server);
        servernumber = (TextView)findViewById(R.id.servernumber);
        number = (EditText)findViewById(R.id.number);
        // ""+name shows the text "null" when no "name" extra was passed.
        servernumber.setText(""+name);
        amount = (EditText)findViewById(R.id.amount);
        Pinnumber = (EditText)findViewById(R.id.Pinnumber);
        bt_offine = (Button)findViewById(R.id.bt_offine);
        bt_offine.setOnClickListener(this);
        operator.setOnClickListener(this);
        Server.setOnClickListener(this);
        servernumber.setOnClickListener(this);


        Log.e("pay ", "  paupau  "+payString);
        // A null payString throws inside the try and is caught, so no field is prefilled. Coming
        // from OperaterActivity with "2", the number field gets Contextnum, the operator field
        // gets nameOpertor and the server field gets servername.
        try {
            if(payString.equalsIgnoreCase("1"))
            {
                Server.setText(""+name);

            }
            else if(payString.equalsIgnoreCase("2"))
            {
                number.setText(""+Contextnum);
                operator.setText(""+nameOpertor);
                Server.setText(""+servername);
            }
        }catch (Exception e){}

        import_contact = (ImageView)findViewById(R.id.import_contact);
        import_contact.setOnClickListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
    @Override
    public void onClick(View v)
    {
        if(v == import_contact)
        {
            // A contact can only be picked once the operator field has text.
            if(!operator.getText().toString().isEmpty())
            {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, PICK_CONTACT);
            }
            else
            {
                Toast.makeText(this,"Please Enter a Valid Operator",Toast.LENGTH_SHORT).show();
            }

        }
        if(v == operator)
        {
            finish();
            Log.e("pay ", " name " +name+"  pay  "+pay);
            Intent intent = new Intent(this, OperaterActivity.class);
            // The typed number travels to OperaterActivity and comes back as "Contextnum".
            // numberser goes out as "servernumber" and returns under the same key into
            // servernumberinfo, the SMS destination.
            intent.putExtra("number", number.getText().toString().trim());
            intent.putExtra("nameserver",name);
            intent.putExtra("servernumber",numberser);
            intent.putExtra("pay", pay);
            startActivity(intent);
        }
        if(v == Server)
        {
            finish();
            // pay starts at 0 in each new instance, and finish() ends this one, so the value
            // passed to ServerActivity is 1 on the first tap.
            pay =pay+1;
            Log.e("pay ", " name " +name+"  pay  "+pay);
            Intent intent = new Intent(this, ServerActivity.class);
            intent.putExtra("number", number.getText().toString().trim());
            intent.putExtra("pay", pay);
            startActivity(intent);
        }
        if(v == bt_offine)
        {
            finish();
            Log.e("name ", " name " +name+"  servernumberinfo  "+servernumberinfo);
            // ACTION_SENDTO with an "smsto:" URI opens the messaging app addressed to
            // servernumberinfo with the body prefilled; the user still sends it. For example,
            // number 0912345678, amount 1000, opid "3" and PIN 1234 give the body "0912345678 1000
            // 3 1234".
            Uri uri = Uri.parse("smsto:"+servernumberinfo);
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
            smsIntent.putExtra("sms_body",""+number.getText().toString().trim()+" "+amount.getText().toString().trim()+" "+serveropid+" "+Pinnumber.getText().toString().trim());
            startActivity(smsIntent);
        }
    }
    int pay = 0;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful contact pick is handled; a cancelled pick leaves the form unchanged.
        if (requestCode == PICK_CONTACT)
        {
            if (resultCode == RESULT_OK)
            {
                Uri contactData = data.getData();
                Cursor c = getContentResolver().query(contactData, null, null, null, null);
                if (c.moveToFirst())
                {
                    // The contact's _ID selects that contact's rows in the phone data table below.
                    String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    // HAS_PHONE_NUMBER is read as a string, and only "1" triggers the phone
                    // lookup.
                    if (hasPhone.equalsIgnoreCase("1"))
                    {
                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        // Only the first phone row is used when the contact has several.
                        phones.moveToFirst();
                        // The field is cleared here because SetNumber appends rather than
                        // replacing.
                        number.setText("");
                        Number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        phones.close();
                    }
                    String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // Number is the field that starts as "" and is set only in the phone branch.
                    // While it is "", a toast asks for a valid number instead of filling the
                    // field.
                    if (!Number.equals("")) {
                        if (name.equals("")) {
                            SetNumber(Number);
                        } else
                        {
                            SetNumber(Number);
                        }
                    } else {
                        Toast.makeText(RechargeActivity.this, "Please select a valid number", Toast.LENGTH_SHORT).show();
                    }
                }
                // The contact cursor is closed on every path that opened it, whether or not a row
                // was found.
                c.close();
            }
        }
    }

    private String Number = "";

    public void SetNumber(String Number) {
        // Strips a "+91" prefix and formatting characters, so "+91 (98) 765-43_21" becomes
        // "987654321".
        String fullContact = Number.replace("+91", "")
                .replace("(", "")
                .replace(")", "")
                .replace(" ", "")
                .replace("-", "")
                .replace("_","");


        // Appending relies on the caller having cleared the field first; otherwise the cleaned
        // number would follow any existing text.
        number.append(fullContact);
    }
}
