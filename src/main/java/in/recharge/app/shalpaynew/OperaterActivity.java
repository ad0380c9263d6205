/*
 * Lets the user pick one of five mobile operators and hands the choice to RechargeActivity. It
 * reads the phone number, server name and server number that RechargeActivity passed in. Each
 * operator label, when tapped, closes this screen and starts a new RechargeActivity. That intent
 * carries the operator's display name and opid, and sends back the three values received. It also
 * sets pay to "2", which makes RechargeActivity fill its number, operator and server fields from
 * these extras.
 */
package in.recharge.app.shalpaynew;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class OperaterActivity extends AppCompatActivity implements View.OnClickListener
{
    TextView telenor,ooredoo,Mpt,MecTel,mytel;
    /**
     * pay is always "2" by the time any intent is built, so RechargeActivity takes its prefilling
     * branch rather than the "1" branch.
     */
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

        // The starting intent must carry an extras bundle, because getExtras() is dereferenced
        // directly. A key that is absent only yields null for that field.
        numberval = getIntent().getExtras().getString("number");
        servername = getIntent().getExtras().getString("nameserver");
        servernumber = getIntent().getExtras().getString("servernumber");
        pay = "2";

        Log.e("name ", " nameop " +numberval+" servernumber " +servernumber);

        // Each label is kept as a field so onClick can identify the tapped view by reference.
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
         // The checks are separate ifs, not else-if, but a view equals at most one label, so only
         // one intent is started per tap.
         if(view == telenor)
        {
            // Finishing first takes this picker off the back stack, so Back from the new
            // RechargeActivity does not return here. startActivity still runs after finish() in
            // the same call.
            finish();
            Intent intent = new Intent(this, RechargeActivity.class);
            intent.putExtra("nameoperator", "Telenor");
            // The opid string differs per operator (Ooredoo "1", MPT "2", Telenor "3", Mytel "4",
            // MecTel "5"). RechargeActivity puts it into the SMS body.
            intent.putExtra("opid", "3");
            intent.putExtra("Contextnum", numberval);
            intent.putExtra("servername", servername);
            // RechargeActivity reads "servernumber" as the SMS destination, so dropping this extra
            // would leave that address null.
            intent.putExtra("servernumber", servernumber);
            intent.putExtra("pay", pay);
            startActivity(intent);
        }
         if(view == ooredoo)
        {
            finish();
            Intent intent = new Intent(this, RechargeActivity.class);
            intent.putExtra("nameoperator", "Ooredoo");
            intent.putExtra("opid", "1");
            intent.putExtra("Contextnum", numberval);
            intent.putExtra("servername", servername);
            intent.putExtra("pay", pay);
            intent.putExtra("servernumber", servernumber);
            startActivity(intent);
        }
         if(view == Mpt)
        {
            finish();
            Intent intent = new Intent(this, RechargeActivity.class);
            intent.putExtra("nameoperator", "MPT");
            intent.putExtra("opid", "2");
            intent.putExtra("Contextnum", numberval);
            intent.putExtra("servername", servername);
            intent.putExtra("pay", pay);
            intent.putExtra("servernumber", servernumber);
            startActivity(intent);
        }
         if(view == MecTel)
        {
            finish();
            Intent intent = new Intent(this, RechargeActivity.class);
            intent.putExtra("nameoperator", "MecTel");
            intent.putExtra("opid", "5");
            intent.putExtra("Contextnum", numberval);
            intent.putExtra("servername", servername);
            intent.putExtra("pay", pay);
            intent.putExtra("servernumber", servernumber);
            startActivity(intent);
        }
         if(view == mytel)
        {
            finish();
            Intent intent = new Intent(this, RechargeActivity.class);
            intent.putExtra("nameoperator", "Mytel");
            intent.putExtra("opid", "4");
            intent.putExtra("Contextnum", numberval);
            intent.putExtra("servername", servername);
            intent.putExtra("pay", pay);
            intent.putExtra("servernumber", servernumber);
            startActivity(intent);
        }
    }
}
