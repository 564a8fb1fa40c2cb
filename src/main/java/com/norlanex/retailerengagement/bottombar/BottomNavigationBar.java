/*
 * Wires a four-slot bottom menu that lives in the hosting activity's layout. The constructor looks
 * up each slot's container, indicator, icon and label views by id, fills icons and titles from the
 * page list for two user types, and registers this object as the click handler. Clicks repaint the
 * indicator backgrounds through setView and report a slot constant to the listener, except slot 3,
 * which sends a network request instead. The public reset, load and set methods flip indicator
 * pairs between the selected and unselected drawables, so callers can change the highlight outside
 * of clicks. The context must be an AppCompatActivity whose current layout holds all these ids.
 */
package com.norlanex.retailerengagement.bottombar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.Constants;
import com.norlanex.retailerengagement.utils.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BottomNavigationBar implements View.OnClickListener {

    /**
     * Positions passed to the listener callback; onClick never passes MENU_BAR_3, because a slot 3
     * tap sends a request instead.
     */
    public static final int MENU_BAR_1 = 0;
    public static final int MENU_BAR_2 = 1;
    public static final int MENU_BAR_3 = 2;
    public static final int MENU_BAR_4 = 4;

    Logger LOG = LoggerFactory.getLogger(BottomNavigationBar.class);

    private Context mContext;
    private AppCompatActivity mActivity;

    private BottomNavigationMenuClickListener mListener;

    private List<NavigationPage> mNavigationPageList = new ArrayList<>();

    /**
     * The mLLBar views are the tappable slot containers, and the mViewBar views are the indicators
     * whose background shows which slot is selected.
     */
    private LinearLayout mLLBar1, mLLBar2, mLLBar3, mLLBar4, mViewBar1, mViewBar2,
            mViewBar3, mViewBar4;
    private AppCompatImageView mImageViewBar1, mImageViewBar2, mImageViewBar3, mImageViewBar4;
    private CustomTextView mTextViewBar1, mTextViewBar2, mTextViewBar3, mTextViewBar4;

    /**
     * The context is cast to AppCompatActivity, so any other Context throws ClassCastException.
     * For either handled user type, pages needs at least four entries or get(3) throws.
     * pages.get(0) is read for every user type, so the list must never be empty.
     * AppController.USER_TYPE must be non-null, because equalsIgnoreCase is called on it.
     */
    public BottomNavigationBar(Context context, List<NavigationPage> pages, BottomNavigationMenuClickListener listener) {
        mContext = context;
        mActivity = (AppCompatActivity) context;
        mListener = listener;
        mNavigationPageList = pages;

        mLLBar1 = mActivity.findViewById(R.id.linearLayoutBar1);
        mLLBar2 = mActivity.findViewById(R.id.linearLayoutBar2);
        mLLBar3 = mActivity.findViewById(R.id.linearLayoutBar3);
        mLLBar4 = mActivity.findViewById(R.id.linearLayoutBar4);

        // Only for this user type are slots 1 and 3 forced visible; other types keep whatever
        // visibility the layout gives them.
        if(AppController.USER_TYPE.equalsIgnoreCase("DOKANDAR")) {
            mLLBar1.setVisibility(View.VISIBLE);
            mLLBar3.setVisibility(View.VISIBLE);
        }

        mViewBar1 = mActivity.findViewById(R.id.viewBar1);
        mViewBar2 = mActivity.findViewById(R.id.viewBar2);
        mViewBar3 = mActivity.findViewById(R.id.viewBar3);
        mViewBar4 = mActivity.findViewById(R.id.viewBar4);

        mImageViewBar1 = mActivity.findViewById(R.id.imageViewBar1);
        mImageViewBar2 = mActivity.findViewById(R.id.imageViewBar2);
        mImageViewBar3 = mActivity.findViewById(R.id.imageViewBar3);
        mImageViewBar4 = mActivity.findViewById(R.id.imageViewBar4);

        // Icons are set only for the two recognised user types; for any other value the layout's
        // own drawables stay.
        if(AppController.USER_TYPE.equalsIgnoreCase("DOKANDAR")) {
            mImageViewBar1.setImageDrawable(mNavigationPageList.get(0).getIcon());
            mImageViewBar2.setImageDrawable(mNavigationPageList.get(1).getIcon());
            mImageViewBar3.setImageDrawable(mNavigationPageList.get(2).getIcon());
            mImageViewBar4.setImageDrawable(mNavigationPageList.get(3).getIcon());
        }else if(AppController.USER_TYPE.equalsIgnoreCase("PHARMA")){
            mImageViewBar1.setImageDrawable(mNavigationPageList.get(0).getIcon());
            mImageViewBar2.setImageDrawable(mNavigationPageList.get(1).getIcon());
            mImageViewBar3.setImageDrawable(mNavigationPageList.get(2).getIcon());
            mImageViewBar4.setImageDrawable(mNavigationPageList.get(3).getIcon());
        }
        mTextViewBar1 = mActivity.findViewById(R.id.textViewBar1);
        mTextViewBar2 = mActivity.findViewById(R.id.textViewBar2);
        mTextViewBar3 = mActivity.findViewById(R.id.textViewBar3);
        mTextViewBar4 = mActivity.findViewById(R.id.textViewBar4);

        if(AppController.USER_TYPE.equalsIgnoreCase("DOKANDAR")) {
            mTextViewBar1.setText(mNavigationPageList.get(0).getTitle());
            mTextViewBar2.setText(mNavigationPageList.get(1).getTitle());
            mTextViewBar3.setText(mNavigationPageList.get(2).getTitle());
            mTextViewBar4.setText(mNavigationPageList.get(3).getTitle());
        }else if(AppController.USER_TYPE.equalsIgnoreCase("PHARMA")){
            mTextViewBar1.setText(mNavigationPageList.get(0).getTitle());
            mTextViewBar2.setText(mNavigationPageList.get(1).getTitle());
            mTextViewBar3.setText(mNavigationPageList.get(2).getTitle());
            mTextViewBar4.setText(mNavigationPageList.get(3).getTitle());
        }
        // Slot 1 gets a click listener only when the first page's title equals the task_tab
        // string, ignoring case; otherwise tapping slot 1 does nothing. Slots 2 to 4 are always
        // registered.
        if (pages.get(0).getTitle().equalsIgnoreCase(context.getString(R.string.task_tab))
                || pages.get(0).getTitle().equalsIgnoreCase(context.getString(R.string.task_tab))
                || pages.get(0).getTitle().equalsIgnoreCase(context.getString(R.string.task_tab))) {
            mLLBar1.setOnClickListener(this);
        }
        mLLBar2.setOnClickListener(this);
        mLLBar3.setOnClickListener(this);
        mLLBar4.setOnClickListener(this);
        // With no network, or with the notification-clicked preference set, the bar starts with
        // slot 2 highlighted and slot 1 cleared; slots 3 and 4 are left as they are.
        if (!AppController.getInstance().isNetworkAvailable() || UserPreferences.getPreferences().isNotificationClicked(mContext)) {
            mViewBar2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_sel));
            mViewBar1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_unsel));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by the tapped container's id; setView runs before the callback so the
        // highlight is already updated when the listener reacts.
        if (v.getId() == R.id.linearLayoutBar1) {
            setView(v);
            mListener.onClickedOnBottomNavigationMenu(MENU_BAR_1);
        } else if (v.getId() == R.id.linearLayoutBar2) {
            setView(v);
            mListener.onClickedOnBottomNavigationMenu(MENU_BAR_2);
        } else if (v.getId() == R.id.linearLayoutBar3) {
            // Slot 3 neither repaints nor calls the listener; it only sends the reward client-list
            // request, and only when the check against rewards_hover returns false. Its highlight
            // comes from setRewardColor.
            if (!AppController.checkImageResource(mContext, mViewBar3, R.drawable.rewards_hover)) {
                NetManger.sendClientListRequest((Activity) mContext, Constants.REQUEST_TYPE_REWARD);
                LOG.debug("Multiple reward Client Request: Multiple reward Client Request sent");
            }
        } else if (v.getId() == R.id.linearLayoutBar4) {
            setView(v);
            mListener.onClickedOnBottomNavigationMenu(MENU_BAR_4);
        }
    }

    /**
     * Clears all four indicators first and then selects the one matching v, so at most one is
     * highlighted. A view with any other id leaves all four unselected.
     */
    private void setView(View v) {
        mViewBar1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_unsel));
        mViewBar2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_unsel));
        mViewBar3.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_unsel));
        mViewBar4.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_unsel));


        if (v.getId() == R.id.linearLayoutBar1) {
            mViewBar1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_sel));
        } else if (v.getId() == R.id.linearLayoutBar2) {
            mViewBar2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_sel));
        } else if (v.getId() == R.id.linearLayoutBar3) {
            mViewBar3.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_sel));
        } else if (v.getId() == R.id.linearLayoutBar4) {
            mViewBar4.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_sel));
        }

    }

    /**
     * Receives MENU_BAR_1, MENU_BAR_2 or MENU_BAR_4 from onClick.
     */
    public interface BottomNavigationMenuClickListener {
        void onClickedOnBottomNavigationMenu(int position);
    }

    /**
     * Moves the highlight from slot 2 back to slot 1 and touches only those two indicators, so a
     * highlight on slot 3 or 4 would remain.
     */
    public void resetMessageBackColors() {
        mViewBar2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_unsel));
        mViewBar1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_sel));
    }

    /**
     * Moves the highlight from slot 3 back to slot 1; slots 2 and 4 are untouched.
     */
    public void resetRewardBackColors() {
        mViewBar3.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_unsel));
        mViewBar1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_sel));
    }

    /**
     * Moves the highlight from slot 4 back to slot 1; slots 2 and 3 are untouched.
     */
    public void resetOrderingBackColors() {
        mViewBar4.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_unsel));
        mViewBar1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_sel));
    }

    /**
     * Inverse of resetOrderingBackColors: selects slot 4 and clears slot 1, leaving slots 2 and 3
     * as they were.
     */
    public void loadOrderingColors() {
        mViewBar4.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_sel));
        mViewBar1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.button_unsel));
    }

    /**
     * Reuses setView with the slot 3 container, so the reward indicator is highlighted without
     * sending a request or calling the listener.
     */
    public void setRewardColor() {
        setView(mLLBar3);
    }
}
