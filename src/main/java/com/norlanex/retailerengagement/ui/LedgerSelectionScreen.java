/*
 * Form for choosing a client and a date range for a ledger. onCreate builds one radio button per
 * client saved in preferences, leaves none checked, and attaches date pickers to both date fields.
 * onSubmitClicked first requires both dates to be filled, then that the start is not after the
 * end. A failed check shows an alert.
 */
package com.norlanex.retailerengagement.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Client;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.CustomEdittext;
import com.norlanex.retailerengagement.utils.CustomRadioButton;
import com.norlanex.retailerengagement.utils.MyEditTextDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LedgerSelectionScreen extends ParentActivity {

    CustomEdittext fromDate, toDate;
    ArrayList<Client> clientArrayList;
    RadioGroup clientRadioGroup;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_selection_screen);
        fromDate = findViewById(R.id.from_date);
        toDate = findViewById(R.id.to_date);
        clientRadioGroup = findViewById(R.id.client_radio_group);
        clientArrayList = UserPreferences.getPreferences().getClients(LedgerSelectionScreen.this);
        createRadioOptions(clientArrayList);
        // check(-1) clears the selection, so no client starts chosen.
        clientRadioGroup.check(-1);
        new MyEditTextDatePicker(this, R.id.from_date);
        new MyEditTextDatePicker(this, R.id.to_date);
    }

    private void createRadioOptions(ArrayList<Client> client){
        for (Client listItem : client) {
            CustomRadioButton radioButton = new CustomRadioButton(this);
            // Each button's id is its client's id, so the group's checked id gives the chosen
            // client directly, with -1 meaning none.
            radioButton.setId(listItem.getId());
            radioButton.setText(listItem.getTitle());
            // setTextSize takes scaled pixels, while the padding and margins below are raw pixels.
            radioButton.setTextSize(16);
            radioButton.setTextColor(ContextCompat.getColor(this, R.color.default_blue));
            radioButton.setButtonDrawable(R.drawable.radio_button);
            radioButton.setPadding(20, 0, 0, 0);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(this, null);
            params.setMargins(10, 30, 0, 0);
            radioButton.setLayoutParams(params);
            clientRadioGroup.addView(radioButton);
        }
    }

    public void onSubmitClicked(View v){
        if(nonEmptyDateValidator()){
            if(!dateValidator()){
                AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), getString(R.string.start_date_not_greater));
            }
        }
        else{
            //prompt error alert
            AlertDialogHelper.getDialogHelper().showAlert(this, getString(R.string.alert_title), "Please Enter both Dates");
        }

    }

    private boolean nonEmptyDateValidator(){
        // matches("") is true only for an empty string, so a field holding spaces counts as
        // filled.
        if(fromDate.getText().toString().matches("") || toDate.getText().toString().matches("")){
            return false;
        }
        else{
            return true;
        }
    }

    private boolean dateValidator(){
        Date startDate = null;
        Date endDate = null;
        // Both fields must use year/month/day with slashes; SimpleDateFormat is lenient by
        // default, so an out-of-range month or day rolls over instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        try {
            startDate = sdf.parse(fromDate.getText().toString());
            endDate = sdf.parse(toDate.getText().toString());
            // Equal dates pass; only a start strictly after the end returns false.
            if(startDate.after( endDate )){
                return false;

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }
}
