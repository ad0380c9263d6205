/*
 * Shows a date field that cannot be typed into. Each tap builds a DatePickerDialog set to the
 * current date, and the chosen day is written back to the field as "dd MMM yyyy" in the US locale.
 */
package in.recharge.app.shalpaynew;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class testActivity extends AppCompatActivity {

    EditText dateField;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        dateField=(EditText)findViewById(R.id.dt_pick);
        // TYPE_NULL blocks text input from the soft keyboard, leaving the picker as the way to
        // fill the field.
        dateField.setInputType(InputType.TYPE_NULL);
        dateField.requestFocus();

        dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);

        dateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is rebuilt on every tap, so it always opens on the date current at
                // tap time rather than the one from the first tap.
                setDateOnField();
                datePickerDialog.show();
            }
        });
    }

    private void setDateOnField() {
        try {
            final Calendar newCalendar = Calendar.getInstance();
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // DatePicker's month is zero-based, like Calendar's, so it is passed
                    // unchanged; day 5 with month 2 formats as "05 Mar" followed by the year.
                    newDate.set(year, monthOfYear, dayOfMonth);

                    dateField.setText(dateFormatter.format(newDate.getTime()));
                }

            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        } catch (Exception ex) {
            Log.e("DateSetError", ex.getMessage());
        }
    }
}
