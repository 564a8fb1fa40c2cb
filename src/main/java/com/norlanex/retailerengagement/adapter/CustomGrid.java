/*
 * Grid adapter that shows each client as a tile with its image and, except on the contact-us
 * selection screen, the client's remaining points. getView inflates a new tile on each call and
 * reads the client at that index from the list given to the constructor. refreshAdapter replaces
 * that list's contents in place and triggers a redraw.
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
import com.norlanex.retailerengagement.bo.Client;
import com.norlanex.retailerengagement.ui.ContactUsSelectionScreen;
import com.norlanex.retailerengagement.utils.AppPicasso;

import java.util.ArrayList;

public class CustomGrid extends BaseAdapter{

    private final ArrayList<Client> clients;
    private Context mContext;
    private int type;

    public ArrayList<Client> getClients() {
        return clients;
    }

    public CustomGrid(Context c, ArrayList<Client> clients) {
        mContext = c;
        this.clients = clients;
    }

    @Override
    public int getCount() {
        return clients.size();
    }

    @Override
    public Object getItem(int position) {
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
        View gridView = inflater.inflate(R.layout.client_reward_grid_item, null);
        viewHolder.imageView = gridView.findViewById(R.id.client_image);
        viewHolder.pointTextView = gridView.findViewById(R.id.client_points);
        gridView.setTag(viewHolder);
        ViewHolder holder = (ViewHolder)gridView.getTag();
        // Loads the client's image URL as it is, without the AppController.url prefix that the
        // category and order grids add; if the load fails, the placeholder is shown.
        AppPicasso.getInstance(mContext).load(clients.get(position).getImageUrl())
                .error(mContext.getResources().getDrawable(R.drawable.picture_preview)).into(holder.imageView);

        // The screen is told apart by the Context's type. On the contact-us selection screen the
        // points label is hidden with INVISIBLE, so it still takes up its space.
        if (mContext instanceof ContactUsSelectionScreen) {
            holder.pointTextView.setVisibility(View.INVISIBLE);
        } else {
            holder.pointTextView.setVisibility(View.VISIBLE);
            // Remaining points are achieved minus consumed. For example, 120 achieved and 45
            // consumed gives "75" followed by the localized points word.
            int points = clients.get(position).getShopRedeemedPoints().getAchievedPoints() - clients.get(position).getShopRedeemedPoints().getConsumedPoints();
            holder.pointTextView.setText(points + " " + mContext.getString(R.string.points));
        }

        return gridView;
    }

    /**
     * Empties and refills the list held by reference, so the caller's list changes as well, and
     * then notifies the grid.
     */
    public void refreshAdapter(ArrayList<Client> clientArrayList) {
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
