package in.recharge.app.shalpaynew;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Operator picker: each operator label finishes this screen and opens RechargeActivity with that
 * operator's name and opid, forwarding the number and server extras it was started with.
 */
public class OperaterActivity extends AppCompatActivity implements View.OnClickListener
{
    TextView telenor,ooredoo,Mpt,MecTel,mytel;
    String numberval = "",servername = "",servernumber = "",pay= "2";
    String ContextNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operater);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Select opetator");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // getExtras() is dereferenced directly, so starting this activity without any extras
        // throws here.
        numberval = getIntent().getExtras().getString("number");
        servername = getIntent().getExtras().getString("nameserver");
        servernumber = getIntent().getExtras().getString("servernumber");
        // Always "2", which makes RechargeActivity take its branch that fills number, operator and
        // server from these extras.
        pay = "2";

        Log.e("name ", " nameop " +numberval+" servernumber " +servernumber);

        telenor = (TextView)findViewById(R.id.telenor);
        ooredoo = (TextView)findViewById(R.id.ooredoo);
        Mpt = (TextView)findViewById(R.id.Mpt);
        MecTel = (TextView)findViewById(R.id.MecTel);
        mytel = (TextView)findViewById(R.id.mytel);
        telenor.setOnClickListener(this);
        ooredoo.setOnClickListener(this);
        Mpt.setOnClickListener(this);
        MecTel.setOnClickListener(this);
        mytel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
         if(view == telenor)
        {
            // finish() runs before startActivity, so this picker never stays on the back stack;
            // going back from RechargeActivity skips it.
            finish();
            Intent photo = new Intent(this, RechargeActivity.class);
            photo.putExtra("nameoperator", "Telenor");
            // The opid string travels into the SMS body built in RechargeActivity, so each
            // operator must keep its own value here.
            photo.putExtra("opid", "3");
            // The key changes from "number" to "Contextnum" here; RechargeActivity reads
            // "Contextnum" to prefill the number field.
            photo.putExtra("Contextnum", numberval);
            photo.putExtra("servername", servername);
            photo.putExtra("servernumber", servernumber);
            photo.putExtra("pay", pay);
            startActivity(photo);
        }
         if(view == ooredoo)
        {
            finish();
            Intent photo = new Intent(this, RechargeActivity.class);
            photo.putExtra("nameoperator", "Ooredoo");
            photo.putExtra("opid", "1");
            photo.putExtra("Contextnum", numberval);
            photo.putExtra("servername", servername);
            photo.putExtra("pay", pay);
            photo.putExtra("servernumber", servernumber);
            startActivity(photo);
        }
         if(view == Mpt)
        {
            finish();
            Intent photo = new Intent(this, RechargeActivity.class);
            photo.putExtra("nameoperator", "MPT");
            photo.putExtra("opid", "2");
            photo.putExtra("Contextnum", numberval);
            photo.putExtra("servername", servername);
            photo.putExtra("pay", pay);
            photo.putExtra("servernumber", servernumber);
            startActivity(photo);
        }
         if(view == MecTel)
        {
            finish();
            Intent photo = new Intent(this, RechargeActivity.class);
            photo.putExtra("nameoperator", "MecTel");
            photo.putExtra("opid", "5");
            photo.putExtra("Contextnum", numberval);
            photo.putExtra("servername", servername);
            photo.putExtra("pay", pay);
            photo.putExtra("servernumber", servernumber);
            startActivity(photo);
        }
         if(view == mytel)
        {
            finish();
            Intent photo = new Intent(this, RechargeActivity.class);
            photo.putExtra("nameoperator", "Mytel");
            photo.putExtra("opid", "4");
            photo.putExtra("Contextnum", numberval);
            photo.putExtra("servername", servername);
            photo.putExtra("pay", pay);
            photo.putExtra("servernumber", servernumber);
            startActivity(photo);
        }
    }
}
