/*
 * An ArrayAdapter over operator name strings, where each row shows the name beside a circular
 * icon. The icon is a drawable whose resource name comes from the operator name, lowercased and
 * stripped of spaces, hyphens, ampersands, underscores and parentheses. Glide loads it as a bitmap
 * and the target wraps it in a circular drawable. A null or empty name gets the default operator
 * icon instead. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package in.recharge.app.shalpaynew.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import in.recharge.app.shalpaynew.R;

public class OperatorAdapter extends ArrayAdapter<String> {

    /**
     * Overwritten for every row drawn, so it only ever holds the id from the latest getView call.
     */
    int resourceId=0;
    private Context context;
    private String[] objects;

    public OperatorAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
        this.objects = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A new row is inflated and its views looked up once; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            // The context must be an Activity, since any other context makes this cast throw
            // ClassCastException.
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.operator_adapter, null);
            holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.image = (AppCompatImageView) convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(objects[position]);
        if(objects[position] != null && objects[position].length()>0){

            // For example, "Blue Net-4G (Pre)" becomes "bluenet4gpre)" here, and the next line
            // drops ")" to give "bluenet4gpre".
            String s = objects[position].toLowerCase().replace(" ", "").replace("-", "").
                    replace("&", "").replace("_", "").replace("(", "");
            String componentName = s.replace(")", "");

            Log.e("here","name : "+s+" , and : "+objects[position]);

            // getIdentifier returns 0 when the package has no drawable with that name.
            resourceId = context.getResources().getIdentifier(componentName, "drawable", context.getPackageName());


            // Overriding setResource lets the loaded bitmap be shown as a circular drawable
            // instead of a plain bitmap.
            Glide.with(context).load(resourceId).asBitmap().centerCrop().into(new BitmapImageViewTarget(holder.image) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.image.setImageDrawable(circularBitmapDrawable);
                        }
                    }

            );

        }else{
            // An empty or null name gets the stock operator icon instead of a lookup.
            holder.image.setImageResource(R.drawable.ic_operator_default_icon);
        }

        return convertView;
    }

    public class ViewHolder{
        TextView name;
        AppCompatImageView image;
    }
}
