/*
 * Renders cart rows with product name, unit price, line total, image and an editable quantity. It
 * keeps the typed quantity in sync with both the ShoppingCartItem and the cart table reached
 * through DatabaseAssistance. In screen type 3 the quantity comes from the item, and the
 * plus/minus buttons and the field are disabled. Otherwise the stored cart count is loaded and the
 * buttons step it. Quantity edits, button taps and the keyboard's Done/Next action report to the
 * hosting CartScreen through updateQuantityView, so the context must be a CartScreen on those
 * paths.
 */
package com.norlanex.retailerengagement.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.ShoppingCartItem;
import com.norlanex.retailerengagement.database.DatabaseAssistance;
import com.norlanex.retailerengagement.ui.CartScreen;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.CustomQuantityEdittext;
import com.norlanex.retailerengagement.utils.CustomTextView;
import com.norlanex.retailerengagement.utils.InputFilterMinMax;
import com.norlanex.retailerengagement.utils.AppPicasso;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {
    List<ShoppingCartItem> list;
    Context context;
    private LayoutInflater mInflater;
    /**
     * A value of 3 selects read-only mode; any other value allows editing.
     */
    private int screenType;

    public ShoppingCartAdapter(Context context, List<ShoppingCartItem> list,int screenType) {
        this.context=context;
        this.screenType=screenType;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list instead of failing.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ShoppingCartItem getProduct(int position)
    {
        // Returns the same object as getItem, already typed as a cart item.
        return list.get(position) ;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.shopping_cart_item, null);

            holder = new ViewHolder();
            holder.quantity = convertView.findViewById(R.id.quantity);
            holder.productName = convertView.findViewById(R.id.product_title);
            holder.productPrice = convertView.findViewById(R.id.price);
            holder.totalPrice = convertView.findViewById(R.id.total_price);
            holder.productImage= convertView.findViewById(R.id.product_image);
            holder.entryLayout= convertView.findViewById(R.id.entry_layout);
            holder.negativeButton= convertView.findViewById(R.id.negative_button);
            holder.positiveButton= convertView.findViewById(R.id.positive_button);
            convertView.setTag(holder);




        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (list != null && !list.isEmpty()) {


            //Set the Quantity
            if(holder.textWatcher!=null)
                holder.quantity.removeTextChangedListener(holder.textWatcher);

            // The previous watcher was detached above, so setting this row's text below writes
            // nothing for whatever position the recycled view showed before.
            int quantityCount;
            // Screen type 3 is the read-only order review
            if(screenType== 3)
                quantityCount=list.get(position).getOrderQuantity();
            else
                quantityCount=DatabaseAssistance.getProductQuantityCount(list.get(position).getId(),list.get(position).getCategoryId());
            // A stored count of 0 or less shows an empty field rather than "0".
            if(quantityCount>0)
                holder.quantity.setText(quantityCount+"");
            else
                holder.quantity.setText("");


            // setFilters replaces any existing filters, so a recycled row holds only this one
            // filter with bounds "1" and "99999".
            holder.quantity.setFilters(new InputFilter[]{ new InputFilterMinMax("1", "99999")});

            final ViewHolder finalHolder = holder;
            // Both callbacks treat an empty field as quantity 1. onTextChanged stores the value on
            // the item, and afterTextChanged writes it to the cart table under this item's id and
            // category.
            holder.textWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().equalsIgnoreCase(""))
                        list.get(position).setOrderQuantity(1);
                    else
                        list.get(position).setOrderQuantity(Integer.parseInt(s.toString()));

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().equalsIgnoreCase(""))
                        DatabaseAssistance.updateShoppingCartItemQuantity(list.get(position).getId(),list.get(position).getCategoryId(),1);
                    else
                        DatabaseAssistance.updateShoppingCartItemQuantity(list.get(position).getId(),list.get(position).getCategoryId(),Integer.parseInt(s.toString()));

                }
            };

            holder.quantity.addTextChangedListener(holder.textWatcher);

            //Set Product Name
            holder.productName.setText(list.get(position).getProductName());

            //Set the Product Price and Total Price
            if(list.get(position).getPrice()!=null) {
                // The line total is the unit price times the item's order quantity, formatted by
                // AppController's two-decimal formatter; for example, price 12.5 and quantity 3
                // give 37.5 in that format. When the price is null, neither text is set.
                holder.productPrice.setText("Rs: " + list.get(position).getPrice());
                holder.totalPrice.setText("Rs: " + AppController.getInstance().getTwoDecimalFormater().format(list.get(position).getPrice()*list.get(position).getOrderQuantity()));
            }



            // For "PHARMA" users the image path is URL-encoded while characters such as '/', ':',
            // '?' and '%' stay literal. An absolute-path flag of "N" prefixes the base url, and
            // "Y" uses the path as is. Other user types get the base url prepended with no
            // encoding and no resize.
            if(AppController.USER_TYPE.equalsIgnoreCase("PHARMA")) {
                if (list.get(position).getAbsolutePath().equals("N")) {
                    AppPicasso.getInstance(context).load(AppController.url + Uri.encode(list.get(position).getImageUrl(), "@#&=*+-_.,:!?()/~'%")).resize(70, 70).error(context.getResources().getDrawable(R.drawable.picture_preview)).into(holder.productImage);
                } else if (list.get(position).getAbsolutePath().equals("Y")) {
                    AppPicasso.getInstance(context).load(Uri.encode(list.get(position).getImageUrl(), "@#&=*+-_.,:!?()/~'%")).resize(70, 70).error(context.getResources().getDrawable(R.drawable.picture_preview)).into(holder.productImage);
                }
            }else {
                AppPicasso.getInstance(context).load(AppController.url+list.get(position).getImageUrl()).error(convertView.getResources().getDrawable(R.drawable.picture_preview)).into(holder.productImage);

            }



            //Set the OnEditor Action Listener
            final ViewHolder holder1 = holder;
            holder.quantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done and Next both hide the keyboard, drop focus and pass the field's
                    // current text to CartScreen; returning false leaves the event unconsumed.
                    if((actionId== EditorInfo.IME_ACTION_DONE)||(actionId== EditorInfo.IME_ACTION_NEXT)){
                        //This will hide the keyboard
                        InputMethodManager imm =(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(imm != null)
                            imm.hideSoftInputFromWindow(finalHolder.quantity.getWindowToken(), 0);

                        finalHolder.quantity.clearFocus();
                        ((CartScreen)context).updateQuantityView(position,holder1.quantity.getText().toString());
                    }
                    return false;
                }
            });

        }


        // Read-only mode hides the step buttons while keeping their space in the layout, and
        // disables the field.
        if(screenType== 3) {
                holder.positiveButton.setVisibility(View.INVISIBLE);
                holder.negativeButton.setVisibility(View.INVISIBLE);
                holder.quantity.setEnabled(false);
        }else {
            //Negative Button Click
            final ViewHolder holder1 = holder;
            holder.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int itemCount=0;
                    // Empty text counts as 0 here.
                    if(!holder1.quantity.getText().toString().equalsIgnoreCase(""))
                        itemCount=Integer.parseInt(holder1.quantity.getText().toString());
                    // Minus stops at 1, so this button never takes a quantity below one.
                    if(itemCount>1) {
                         // setText also fires the quantity watcher, which stores the new value;
                         // updateValues then writes it to the table again and informs CartScreen.
                         holder1.quantity.setText("" + (itemCount - 1));
                        updateValues(holder1,position);
                    }
                }
            });

            //Positive Button Click
            holder.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int itemCount=0;
                    if(!holder1.quantity.getText().toString().equalsIgnoreCase(""))
                        itemCount=Integer.parseInt(holder1.quantity.getText().toString());
                    // Plus on an empty field gives 1, and on "4" it gives "5".
                    holder1.quantity.setText("" + (itemCount+1));
                    updateValues(holder1,position);
                }
            });
        }
        return convertView;
    }

    /**
     * Reads the number back from the field, so the field must already hold digits; both callers
     * set it just before calling.
     */
    private void updateValues(ViewHolder holder,int position){
        DatabaseAssistance.updateShoppingCartItemQuantity(list.get(position).getId(), list.get(position).getCategoryId(), Integer.parseInt(holder.quantity.getText().toString()));
        ((CartScreen) context).updateQuantityView(position, holder.quantity.getText().toString());
    }

    /**
     * Clears and refills the held list in place, so the list the caller passed at construction
     * changes too; a null argument makes addAll throw NullPointerException.
     */
    public void refreshAdapter(List<ShoppingCartItem> shoppingCartItems) {

        if (list == null) {
            list = new ArrayList<>();
        }
        if (!list.isEmpty()) {
            list.clear();
        }
        list.addAll(shoppingCartItems);
        notifyDataSetChanged();
    }


    /**
     * Holds one cart row's views together with the watcher currently on its quantity field.
     */
    class ViewHolder {
        TextWatcher textWatcher;
        CustomTextView productName;
        CustomQuantityEdittext quantity;
        CustomTextView productPrice;
        CustomTextView totalPrice;
        ImageView productImage;
        LinearLayout entryLayout;
        ImageView negativeButton;
        ImageView positiveButton;
    }
}
