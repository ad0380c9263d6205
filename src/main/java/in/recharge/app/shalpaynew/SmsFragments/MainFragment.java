/*
 * Shows a dashboard of eight image tiles in a grid and turns each tap into a navigation drawer
 * action on the host activity. onCreateView inflates the layout, checks the drawer's first menu
 * item, sizes the tiles from the screen width and attaches ImageAdapter, whose getView reads the
 * fragment's width and height fields. The click listener maps a tile position to a drawer menu id,
 * so the order of dboardThumbs must stay in step with those branches. onActivityCreated then locks
 * portrait orientation and sets the action bar title, which requires an AppCompatActivity host
 * with a support action bar.
 */
package in.recharge.app.shalpaynew.SmsFragments;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;

import in.recharge.app.shalpaynew.R;

public class MainFragment extends Fragment {
    public int width, height;
    NavigationView navigationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement, container, false);
        // The drawer belongs to the activity, not to this fragment's view, so it is looked up
        // through getActivity().
        navigationView = (NavigationView) getActivity().findViewById(R.id.nav_view);
        navigationView.getMenu().getItem(0).setChecked(true);
        final GridView gridview = (GridView) view.findViewById(R.id.dashboard_grid);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Division binds before the subtraction, so a 1080-pixel-wide screen gives 1080 / 3 = 360,
        // minus 5 = 355 pixels per square tile.
        width = metrics.widthPixels / 3-5;
        height = width;
        gridview.setAdapter(new ImageAdapter(view.getContext()));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions follow dboardThumbs order: 0 prepaid, 1 postpaid, 2 DTH, 3 landline, 4
                // electricity, 5 fund transfer, 6 recharge report, 7 dispute. Positions 6 and 7
                // are tested out of order, but each still matches its tile, and the second
                // argument to performIdentifierAction is passed as given.
                if (position == 0) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_prepaid_rech, 1);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_prepaid_rech).getItemId());
                } else if (position == 1) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_postpaid_rec, 2);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_postpaid_rec).getItemId());
                } else if (position == 2) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_dth_rech, 3);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_dth_rech).getItemId());
                } else if (position == 3) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_landline_rech, 4);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_landline_rech).getItemId());
                } else if (position == 4) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_electricity, 5);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_electricity).getItemId());
                } else if (position == 5) {
                    // For fund transfer and dispute, the item is marked checked directly on the
                    // menu rather than through setCheckedItem.
                    navigationView.getMenu().performIdentifierAction(R.id.menu_fund_transfer_icon, 6);
                    navigationView.getMenu().findItem(R.id.menu_fund_transfer_icon).setChecked(true);
                } else if (position == 7) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_mark_dispute, 7);
                    navigationView.getMenu().findItem(R.id.menu_mark_dispute).setChecked(true);
                } else if (position == 6) {
                    navigationView.getMenu().performIdentifierAction(R.id.menu_recharge_report, 8);
                    navigationView.setCheckedItem(navigationView.getMenu().findItem(R.id.menu_recharge_report).getItemId());
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_activity_smsdashboard));
        super.onActivityCreated(savedInstanceState);
    }

    public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context c) {
            context = c;
        }

        /**
         * The tile count is the length of dboardThumbs, which has eight entries.
         */
        public int getCount() {
            return dboardThumbs.length;
        }

        public Object getItem(int position) {
            return null;
        }

        /**
         * The drawable resource id doubles as the item id, while getItem returns null, so no tile
         * data can be read through getItem.
         */
        public long getItemId(int position) {
            return dboardThumbs[position];
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A new view gets the square size and centred, aspect-preserving scaling; a recycled
            // view keeps the settings it was created with and only has its image swapped.
            if (convertView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new GridView.LayoutParams(width, height));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setAdjustViewBounds(true);
            } else {
                imageView = (ImageView) convertView;
            }
            imageView.setImageResource(dboardThumbs[position]);
            return imageView;
        }

        public Integer[] dboardThumbs = {
                R.drawable.prep_rech, R.drawable.post_rech,
                R.drawable.dth_rech, R.drawable.landline, R.drawable.electricity,
                R.drawable.fund_transfer, R.drawable.recharge_rep,
                R.drawable.dispute
        };
    }


}
