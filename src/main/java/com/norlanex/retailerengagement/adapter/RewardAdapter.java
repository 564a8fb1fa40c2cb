/*
 * Shows redeemable reward items in a list where the user types a quantity per row, and keeps a
 * running balance of points left to spend. getView binds each recycled row, restores its saved
 * quantity and total from two static maps keyed by row position, and attaches a fresh text
 * watcher. That watcher refunds the old entry's points before a change and charges the new entry's
 * points after it. Each change writes the quantity onto the RedeemPoints item and asks the hosting
 * MainActivity to refresh its used-points display. refreshAdapter swaps the data, reloads the
 * user's point balance and starts both maps over.
 */
package com.norlanex.retailerengagement.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.RedeemPoints;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.ui.MainActivity;
import com.norlanex.retailerengagement.utils.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardAdapter extends BaseAdapter {
    Context context;
    ArrayList<RedeemPoints> list;
    private LayoutInflater mInflater;
    /**
     * Static, so every instance shares it; a row position maps to the quantity text last typed in
     * that row, and the constructor and refreshAdapter each replace the map.
     */
    public static HashMap<Integer, String> myRewardPointsList;
    /**
     * A row position maps to that row's computed total as text, or to "" once the quantity field
     * is cleared.
     */
    public static HashMap<Integer, String> myRewardPointsTotalList;
    /**
     * Points the user can still spend; it starts at the stored balance, goes down as quantities
     * are accepted and goes back up as they are edited away.
     */
    private int remainingPoint=0;

    public RewardAdapter(Context context, ArrayList<RedeemPoints> list) {
        this.context=context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.remainingPoint= UserPreferences.getPreferences().getCurrentUserPoints(context);
        myRewardPointsList=new HashMap<Integer,String>();
        myRewardPointsTotalList=new HashMap<Integer,String>();

    }

    @Override
    public int getCount() {
        // Returns 0 rather than failing when the list is null.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    public RedeemPoints getRedeemPointsItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            // The layout is picked only on inflation, so a recycled row keeps whichever language
            // layout it was first built with.
            if(UserPreferences.getPreferences().getSelectedLanguage(context).equalsIgnoreCase("en"))
                convertView = mInflater.inflate(R.layout.reward_item_english, null);
            else
                convertView = mInflater.inflate(R.layout.reward_item_urdu, null);

            holder = new ViewHolder();
            holder.quantity = convertView.findViewById(R.id.quantity);
            holder.points = convertView.findViewById(R.id.points_text);
            holder.product = convertView.findViewById(R.id.product);
            holder.total = convertView.findViewById(R.id.total);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (list != null && !list.isEmpty()) {
            if(UserPreferences.getPreferences().getSelectedLanguage(context).equalsIgnoreCase("en"))
                holder.points.setTextSize(8);
            else
                holder.points.setTextSize(12);
            //Set the Quantity
            final boolean[] entryEnabled = {false};
            // entryEnabled is a one-element array so the anonymous watcher can change it; true
            // means the field's current text has already been charged against remainingPoint. A
            // recycled row still carries the watcher bound to its previous position, and removing
            // it first stops the setText calls below from charging or refunding points for that
            // old row.
            if(holder.textWatcher!=null)
                holder.quantity.removeTextChangedListener(holder.textWatcher);


            final RedeemPoints redeemPoints=(RedeemPoints) getItem(position);

            final ViewHolder finalHolder = holder;
            String savedQuantity = myRewardPointsList.get(position);
            if (savedQuantity != null) {
                holder.quantity.setText((savedQuantity == null ? "" : savedQuantity));
                // A quantity still in the field was accepted, so its points are already deducted
                entryEnabled[0] = !savedQuantity.isEmpty();
            } else {
                holder.quantity.setText("");
            }

            String savedTotal = myRewardPointsTotalList.get(position);
            if (savedTotal != null) {
                holder.total.setText((savedTotal == null ? "" : savedTotal));
            } else {
                holder.total.setText("");
            }

            // With 100 points left and an item worth 30, typing "3" charges 90 and leaves 10.
            // Typing "4" to make "34" first refunds the 90, bringing the balance back to 100. Then
            // 1020 is over the balance, so the last digit is deleted; this re-enters the watcher
            // with "3" and charges 90 again, leaving 10.
            holder.textWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                    // Refunds the points for the text about to be replaced, but only if that text
                    // had been charged.
                    if(entryEnabled[0]&&!s.toString().equalsIgnoreCase("")) {
                        int productPoints = Integer.parseInt(s.toString()) * list.get(position).getPoints();
                        remainingPoint = remainingPoint + productPoints;
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(!s.toString().equalsIgnoreCase("")) {
                        int productPoints = Integer.parseInt(s.toString()) * list.get(position).getPoints();

                        // A quantity worth more than the balance is refused by trimming its last
                        // typed character, and that deletion fires this watcher again with the
                        // shorter text.
                        if (remainingPoint < productPoints) {
                            entryEnabled[0] = false;
                            if (finalHolder.quantity.length() > 0)
                                finalHolder.quantity.getText().delete(finalHolder.quantity.length() - 1, finalHolder.quantity.length());
                        } else {
                            entryEnabled[0] = true;
                            remainingPoint = remainingPoint - productPoints;

                            int totalPoints = list.get(position).getPoints() * Integer.parseInt(s.toString());
                            finalHolder.total.setText(totalPoints+"");
                            myRewardPointsTotalList.put(position,finalHolder.total.getText().toString().trim());
                        }

                    }else {
                        finalHolder.total.setText("");
                        myRewardPointsTotalList.put(position,"");
                    }
                    // This runs for refused entries too, so the item's quantity follows whatever
                    // the field holds at this moment, with an empty field counting as 0. The
                    // context must be a MainActivity for the updateUsedPoints cast below.
                    if (s.toString().equalsIgnoreCase(""))
                        list.get(position).setQuantity(0);
                    else
                        list.get(position).setQuantity(Integer.parseInt(s.toString()));
                    ((MainActivity) context).updateUsedPoints();
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the trimmed text even when it is empty, so a cleared row restores as
                    // "" and is treated as not charged.
                    myRewardPointsList.put(position,s.toString().trim());

                }
            };

            holder.quantity.addTextChangedListener(holder.textWatcher);

            //Set The Rest of data
            holder.product.setText(list.get(position).getTitle(UserPreferences.getPreferences().getSelectedLanguage(context)));
            // Puts the point value and the localized points label on two lines.
            holder.points.setText(list.get(position).getPoints()+"\n"+context.getString(R.string.points));

            //Set the OnEditor Action Listener
            holder.quantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action hides the keyboard and drops focus; returning false
                    // lets the field's default action handling still run.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        //This will hide the keyboard
                        InputMethodManager imm =(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(imm != null)
                            imm.hideSoftInputFromWindow(finalHolder.quantity.getWindowToken(), 0);

                        finalHolder.quantity.clearFocus();
                    }
                    return false;
                }
            });



        }

        return convertView;
    }

    /**
     * Empties and refills the adapter's own list in place, so a list the caller passed to the
     * constructor changes too; a null argument makes addAll throw NullPointerException.
     */
    public void refreshAdapter(List<RedeemPoints> merchandiserRedeemedPoints) {

        if (list == null) {
            list = new ArrayList<>();
        }
        if (!list.isEmpty()) {
            list.clear();
        }
        list.addAll(merchandiserRedeemedPoints);
        // The balance and both per-row maps reset together, since charges recorded against old
        // positions no longer match the new rows.
        this.remainingPoint= UserPreferences.getPreferences().getCurrentUserPoints(context);
        myRewardPointsList=new HashMap<Integer,String>();
        myRewardPointsTotalList=new HashMap<Integer,String>();
        notifyDataSetChanged();
    }

    /**
     * Caches a row's views together with the watcher currently attached to its quantity field.
     */
    class ViewHolder {
        public CustomTextView product;
        public CustomTextView points;
        public EditText quantity;
        public EditText total;
        TextWatcher textWatcher;
    }
}
