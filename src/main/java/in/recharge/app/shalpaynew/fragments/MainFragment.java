/*
 * Shows the dashboard as a grid of twenty square icons, three to a row, and turns a tap on an icon
 * into the matching item of the activity's navigation drawer. The cell size is worked out from the
 * screen width before the adapter is set, because ImageAdapter reads it while laying out each
 * cell. The click listener picks the menu item by position, so its branches must stay in the same
 * order as the drawables in dboardThumbs.
 */
package in.recharge.app.shalpaynew.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;

import in.recharge.app.shalpaynew.R;

public class MainFragment extends Fragment {
    /**
     * Set in onCreateView and read by ImageAdapter.getView as the cell size.
     */
    public int width;
    public int height;
    NavigationView navigationView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragement,container,false);
         // The drawer belongs to the hosting activity, which must contain a nav_view for this
         // fragment to open.
         navigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);
        // Marks the first drawer entry as current whenever the dashboard is shown.
        navigationView.getMenu().getItem(0).setChecked(true);
        GridView gridview =(GridView) view.findViewById(R.id.dashboard_grid);
        DisplayMetrics metrics= new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // One third of the screen width less five pixels: a 1080-pixel-wide screen gives 360 - 5 =
        // 355 for both width and height.
        width=metrics.widthPixels/3-5;
        height=width;
        gridview.setAdapter(new ImageAdapter(view.getContext()));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The position is the index into dboardThumbs, so icon 0 (prep_rech) runs
            // menu_prepaid_rech, icon 13 (ledger_rep) runs menu_ledger_report, and so on up to 19.
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if(position==0) {
                    // performIdentifierAction runs the drawer item's handler as if it had been
                    // chosen, with the second argument passed as its flags. setCheckedItem then
                    // highlights that item in the drawer.
                    navigationView.getMenu().performIdentifierAction(R.id.menu_prepaid_rech, 2);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_prepaid_rech).getItemId());
                }
                else if(position==1) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_postpaid_rec,3);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_postpaid_rec).getItemId());
                }
                else if(position==2) {
                    navigationView.getMenu().performIdentifierAction(R.id.gift,4);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.gift).getItemId());
                }
                else if(position==3) {
                    // Positions 3 and 4 both pass 12 as the flags value.
                    navigationView.getMenu().performIdentifierAction(R.id.card,12);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.card).getItemId());
                }
                else if(position==4) {
                    navigationView.getMenu().performIdentifierAction(R.id.game,12);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.game).getItemId());
                }
                else if(position==5) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_dth_rech,5);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_dth_rech).getItemId());
                }
                else if(position==6) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_landline_rech,6);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_landline_rech).getItemId());
                }
                else if(position==7) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_electricity,7);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_electricity).getItemId());
                }
                else if(position==8) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_supernet,8);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_supernet).getItemId());
                }
                else if(position==9) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_mytel,9);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_mytel).getItemId());
                }
                else if(position==10) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_balance_check,10);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_balance_check).getItemId());
                }
                else if(position==11) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_recharge_report,11);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_recharge_report).getItemId());
                }
                else if(position==12) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_specific_report,12);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_specific_report).getItemId());
                }
                else if(position==13) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_ledger_report,13);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_ledger_report).getItemId());
                }
                else if(position==14) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_fund_transfer_icon,14);
                    // Unlike the other branches, this marks the item with setChecked on the menu
                    // item itself rather than through setCheckedItem.
                    navigationView.getMenu().findItem(R.id.menu_fund_transfer_icon).setChecked(true);
                }
                else if(position==15) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_dispute_report_icon,15);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_dispute_report_icon).getItemId());
                }
                else if(position==16) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_fund_receive_icon,16);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_fund_receive_icon).getItemId());
                }
                else if(position==17) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_payment_req_icon,17);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_payment_req_icon).getItemId());
                }
                else if(position==18) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_change_pass,18);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_change_pass).getItemId());
                }
                else if(position==19) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_bal_downline_icon,19);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_bal_downline_icon).getItemId());
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Locks this screen to portrait and sets the action bar title from a string resource; the
        // activity must be an AppCompatActivity that has an action bar.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_activity_dashboard));
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Inner class so that getView can read the fragment's width and height.
     */
    public class ImageAdapter extends BaseAdapter{

        private Context context;
        /**
         * Twenty drawables, one per grid cell; index i is the icon for click position i.
         */
        public Integer[] dboardThumbs={R.drawable.prep_rech,R.drawable.post_rech,R.drawable.giftcard,R.drawable.epindeta,
                R.drawable.gameicann,R.drawable.dth_rech,R.drawable.landline,R.drawable.electricity,R.drawable.supernnnn,R.drawable.mtytelneew,
                R.drawable.balanceche,R.drawable.recharge_rep,R.drawable.specific_rep,R.drawable.ledger_rep,R.drawable.fund_transfer,R.drawable.dispute_rep,R.drawable.frs,R.drawable.payreq,R.drawable.change_password,R.drawable.donline_balance};
        public ImageAdapter(Context c){
            context=c;
        }
        @Override
        public int getCount() {
            return dboardThumbs.length;
        }
        @Override
        public Object getItem(int position) {
            // No data item is exposed; getItemId below gives each cell's drawable id instead.
            return null;
        }
        @Override
        public long getItemId(int position) {
            // This id reaches onItemClick as its id argument, but the listener chooses only by
            // position.
            return dboardThumbs[position];
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView img;
            // Only new views get layout settings; a recycled view already has them and just gets a
            // new image.
            if(convertView==null) {
                img = new ImageView(context);
                // The same width and height give square cells that fill about a third of the row
                // each.
                img.setLayoutParams(new AbsListView.LayoutParams(width, height));
                img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                img.setAdjustViewBounds(true);
            }else
                img=(ImageView)convertView;
            img.setImageResource(dboardThumbs[position]);
            return img;
        }
    }
}
