/*
 * Lets a shop pick one feedback remark and send it. onCreate reads a ShopClient from the
 * shop_client intent extra and adds one styled radio button per remark. onCheckedChanged rebuilds
 * the pending ShopFeedBack from the chosen button and the stored user, showing the free-text box
 * only for Others. onSubmitClicked checks that a choice was made, copies the free text when
 * needed, and passes the feedback to NetManger.
 */
package com.norlanex.retailerengagement.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.RequiresApi;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.ListItem;
import com.norlanex.retailerengagement.bo.ShopClient;
import com.norlanex.retailerengagement.bo.ShopFeedBack;
import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AlertDialogHelper;
import com.norlanex.retailerengagement.utils.CustomEdittext;
import com.norlanex.retailerengagement.utils.CustomRadioButton;

import java.util.List;

public class MessageUsScreen extends ParentActivity implements RadioGroup.OnCheckedChangeListener {

    CustomEdittext feedbackBox;
    RadioGroup radioGroup;
    ShopClient shopClient;
    ShopFeedBack shopFeedBack;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us_screen);
        feedbackBox = findViewById(R.id.feedback_box);
        radioGroup = findViewById(R.id.remark_radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        shopClient = (ShopClient)getIntent().getSerializableExtra("shop_client");
        List<ListItem> items = shopClient.getRemarkList();
        for (ListItem item : items) {
            CustomRadioButton rdbtn = new CustomRadioButton(this);
            // Each button's view id is the remark id, and both the change handler and the submit
            // check rely on ids. Remark ids must therefore be unique within the group and must not
            // be -1, the value getCheckedRadioButtonId returns when nothing is selected.
            rdbtn.setId(item.getId());
            rdbtn.setText(item.getTitle());
            // 20 is in sp, the default unit of setTextSize(float); the padding and margins below
            // are in pixels.
            rdbtn.setTextSize(20.0F);
            rdbtn.setButtonDrawable(R.drawable.radio_button);
            rdbtn.setPadding(20 ,0,0,0);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(this,null);
            params.setMargins(10,30, 0, 0);
            rdbtn.setLayoutParams(params);
            radioGroup.addView(rdbtn);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Finds the checked button by id and replaces shopFeedBack with a new object each time the
        // choice changes. When the group is cleared (checkedId -1), no button matches and the
        // previous object remains.
        int count = group.getChildCount();
        for (int i=0;i<count;i++) {
            RadioButton btn = (RadioButton)group.getChildAt(i);
            if (btn.getId() == checkedId) {
                shopFeedBack = new ShopFeedBack();
                ListItem item = new ListItem();
                item.setId(btn.getId());
                item.setTitle(btn.getText().toString());
                shopFeedBack.setRemark(item);
                shopFeedBack.setShop(UserPreferences.getPreferences().getUser(this));
                if (btn.getText().toString().equalsIgnoreCase("others")){
                    feedbackBox.setVisibility(View.VISIBLE);
                }else {
                    feedbackBox.setVisibility(View.GONE);
                }
            }
        }
    }


    public void onSubmitClicked(View v) {
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            // no radio buttons are checked
            AlertDialogHelper.getDialogHelper().showAlert(this,getString(R.string.alert_title),getString(R.string.enter_at_least_one));
        }
        else {
            // one of the radio buttons is checked
            if (shopFeedBack!=null){
                // The free text is read at submit time, so edits made after choosing Others are
                // included.
                if (shopFeedBack.getRemark().getTitle().equalsIgnoreCase("others")){
                    shopFeedBack.setOthers(feedbackBox.getText().toString());
                }
                NetManger.sendInsertFeedbackDataRequest(this,shopFeedBack);
            }
        }
    }

}
