/*
 * A BaseAdapter for a contact list that shows each entry's name, phone and thumbnail, and narrows
 * it by name on demand. _data is the list shown; arraylist is a copy taken in the constructor that
 * filter rebuilds _data from. Tapping a row's contact layout hides lay_parent_contact inside the
 * tapped view and writes the phone number, spaces removed and cut to its last ten characters, into
 * that row's recharge-number field. Any exception from that tap is shown as a toast.
 */
package in.recharge.app.shalpaynew.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.recharge.app.shalpaynew.AndroidFunctionsClass.SelectUser;
import in.recharge.app.shalpaynew.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectUserAdapter extends BaseAdapter {

   /**
    * This is the caller's own list, so filter's clear and add change the caller's list as well.
    */
   public List<SelectUser> _data;
   Context _c;
   ViewHolder v;
   /**
    * Filled only once in the constructor; entries added to _data afterwards are absent here and
    * are lost on the next filter.
    */
   private ArrayList<SelectUser> arraylist;

   public SelectUserAdapter(List<SelectUser> selectUser, Context context) {
      _data = selectUser;
      _c = context;
      arraylist = new ArrayList<SelectUser>();
      arraylist.addAll(_data);

   }

   public int getCount() {
      return _data.size();
   }

   public Object getItem(int position) {
      return _data.get(position);
   }

   public long getItemId(int position) {
      return position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         LayoutInflater vi = (LayoutInflater) _c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         convertView = vi.inflate(R.layout.contact_list, null);
      }

      // A new holder is built on every call, kept for this row's tap.
      final ViewHolder v = new ViewHolder();
      v.txtRechargeNo = convertView.findViewById(R.id.txt_recharge_no);
      v.laycontact = convertView.findViewById(R.id.linLaycontact);
      v.title = convertView.findViewById(R.id.name);
      v.phone = convertView.findViewById(R.id.no);
      v.imageView = convertView.findViewById(R.id.pic);
      SelectUser data = _data.get(position);
      v.title.setText(data.getName());
      v.phone.setText(data.getPhone());
      // Starts from the person icon and replaces it with the thumbnail when there is one; if
      // memory runs out while setting the image, it falls back to the person icon.
      try {
         v.imageView.setImageDrawable(_c.getDrawable(R.drawable.ic_person));

         if (data.getThumb() != null) {
            v.imageView.setImageBitmap(data.getThumb());
         } else {
            v.imageView.setImageResource(R.drawable.ic_person);
         }
      } catch (OutOfMemoryError e) {
         v.imageView.setImageDrawable(_c.getDrawable(R.drawable.ic_person));
         e.printStackTrace();
      }
      // Captured per row so the tap listener uses this row's number even after the row is
      // recycled.
      final String Number = data.getPhone();
      v.laycontact.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v1) {
            {
               try {
                  // Looks up the child inside the tapped layout, with this row's holder.
                  v.lay_parent_contact = v1.findViewById(R.id.lay_parent_contact);
                  v.lay_parent_contact.setVisibility(View.GONE);
                  String responseString;
                  // A null number passes through unchanged, and GetNumberOnDigit returns it as
                  // null.
                  if (Number != null)
                     responseString = Number.replace(" ", "");
                  else
                     responseString = Number;
                  responseString = GetNumberOnDigit(responseString);
                  v.txtRechargeNo.setText(responseString);

               } catch (Exception e) {
                  // For example, when the tapped layout has no lay_parent_contact child, the null
                  // reference throws and its message is shown here.
                  Toast.makeText(_c, e.getMessage(), Toast.LENGTH_LONG).show();
               }
            }
         }
      });

      // The tag holds the SelectUser shown in the row, not the holder.
      convertView.setTag(data);

      return convertView;
   }

   /**
    * Keeps only the last ten characters: "00123456789012" (14 long) gives substring(4), which is
    * "3456789012". Strings of ten or fewer characters, and null, come back unchanged.
    */
   public String GetNumberOnDigit(String responseString) {
      String _temp;
      _temp = responseString;
      if (responseString != null && responseString.length() > 10)
         _temp = responseString.substring((responseString.length() - 10));

      return _temp;
   }

   /**
    * An empty query restores every entry from the snapshot; otherwise only names containing the
    * lowercased query are kept, so "an" keeps both "Anita" and "Dan". A null name throws.
    */
   public void filter(String charText) {
      charText = charText.toLowerCase(Locale.getDefault());
      _data.clear();
      if (charText.length() == 0) {
         _data.addAll(arraylist);
      } else {
         for (SelectUser data : arraylist) {
            if (data.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
               _data.add(data);
            }
         }
      }
      notifyDataSetChanged();
   }

   /**
    * Holds the row views that getView looks up, plus lay_parent_contact, which is set only when
    * the row is tapped.
    */
   static class ViewHolder {
      LinearLayout laycontact, lay_parent_contact;
      EditText txtRechargeNo;

      TextView title, phone;
      ImageView imageView;
   }

}
