/*
 * Grid adapter that shows one image tile per client-category entry, loading each client's image
 * from the server base URL. The list passed to the constructor is kept by reference. getView reads
 * from it by position, and refreshAdapter clears and refills it before asking the grid to redraw.
 */
package com.norlanex.retailerengagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.ClientCategory;
import com.norlanex.retailerengagement.utils.AppController;
import com.norlanex.retailerengagement.utils.AppPicasso;

import java.util.ArrayList;

public class CustomOrderClientGrid extends BaseAdapter{

    private final ArrayList<ClientCategory> clients;
    private Context mContext;

    public ArrayList<ClientCategory> getClients() {
        return clients;
    }

    public CustomOrderClientGrid(Context c, ArrayList<ClientCategory> clients) {
        mContext = c;
        this.clients = clients;
    }

    @Override
    public int getCount() {
        return clients.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem gives null for every position, so the data is reached through getClients.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder = new ViewHolder();
        View gridView = inflater.inflate(R.layout.client_item, null);
        viewHolder.imageView = gridView.findViewById(R.id.client_image);
        // The points label is looked up but this adapter never sets it, so its text and visibility
        // come only from the client_item layout.
        viewHolder.pointTextView = gridView.findViewById(R.id.client_points);
        gridView.setTag(viewHolder);
        ViewHolder holder = (ViewHolder)gridView.getTag();
        // The image URL is AppController.url followed by the nested client's image path; if the
        // load fails, the placeholder drawable is shown.
        AppPicasso.getInstance(mContext).load(AppController.url + clients.get(position).getClient().getImageUrl())
                .error(mContext.getResources().getDrawable(R.drawable.picture_preview)).into(holder.imageView);

        return gridView;
    }

    /**
     * Replaces the contents in place: clear, append every new entry, then notify. A null argument
     * makes addAll throw.
     */
    public void refreshAdapter(ArrayList<ClientCategory> clientArrayList) {
        if (clients != null && !clients.isEmpty()) {
            clients.clear();
        }
        clients.addAll(clientArrayList);
        notifyDataSetChanged();
    }



    class ViewHolder {
        ImageView imageView;
        TextView pointTextView;
    }

}
