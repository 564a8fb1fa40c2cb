/*
 * Lists tasks, with each row showing its points, brand image, and title and remark in the user's
 * selected language, tinted by task status. getView reuses row views through a holder and rebinds
 * every field for the given position. refreshAdapter swaps the list contents and redraws.
 */
package com.norlanex.retailerengagement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.bo.Task;
import com.norlanex.retailerengagement.preferances.UserPreferences;
import com.norlanex.retailerengagement.utils.CustomTextView;
import com.norlanex.retailerengagement.utils.AppPicasso;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends BaseAdapter {
    Context context;
    ArrayList<Task> list;
    private LayoutInflater mInflater;

    public TaskAdapter(Context context, ArrayList<Task> list) {
        this.context=context;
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
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {

            // One layout serves every language; only the texts differ by language.
            convertView = mInflater.inflate(R.layout.task_item, null);

            holder = new ViewHolder();
            holder.points = convertView.findViewById(R.id.points);
            holder.pointText = convertView.findViewById(R.id.points_text);
            holder.task = convertView.findViewById(R.id.task);
            holder.taskStatusText= convertView.findViewById(R.id.task_status_text);
            holder.taskLay= convertView.findViewById(R.id.task_lay);
            holder.brandImage= convertView.findViewById(R.id.brand_image);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }



        if (list != null && !list.isEmpty()) {
            holder.points.setText(list.get(position).getPoints()+"");

            // Loads the task's image url exactly as given, and the camera drawable is shown if the
            // load fails.
            AppPicasso.getInstance(context).load(list.get(position).getImageUrl()).error(R.drawable.camera).into(holder.brandImage);

            holder.task.setText(list.get(position).getTitle(UserPreferences.getPreferences().getSelectedLanguage(context)));
            holder.taskStatusText.setText(list.get(position).getTaskRemark(UserPreferences.getPreferences().getSelectedLanguage(context)));
            // Status is compared ignoring case. ACCEPTED gives green, PENDING orange and REJECTED
            // red, each with the remark shown. Any other status, or null, gives blue with the
            // remark removed from the layout (GONE).
            if (list.get(position).getStatus()!=null) {
                if (list.get(position).getStatus().equalsIgnoreCase("ACCEPTED")) {
                    holder.taskLay.setBackground(context.getResources().getDrawable(R.drawable.task_green_bg));
                    holder.taskStatusText.setVisibility(View.VISIBLE);
                } else if (list.get(position).getStatus().equalsIgnoreCase("PENDING")) {
                    holder.taskLay.setBackground(context.getResources().getDrawable(R.drawable.task_orange_bg));
                    holder.taskStatusText.setVisibility(View.VISIBLE);
                } else if (list.get(position).getStatus().equalsIgnoreCase("REJECTED")) {
                    holder.taskLay.setBackground(context.getResources().getDrawable(R.drawable.task_red_bg));
                    holder.taskStatusText.setVisibility(View.VISIBLE);
                } else {
                    holder.taskLay.setBackground(context.getResources().getDrawable(R.drawable.task_blue_bg));
                    holder.taskStatusText.setVisibility(View.GONE);
                }
            } else {
                holder.taskLay.setBackground(context.getResources().getDrawable(R.drawable.task_blue_bg));
                holder.taskStatusText.setVisibility(View.GONE);
            }

        }

        return convertView;
    }



    /**
     * Clears and refills the held list in place, so the caller's list given at construction
     * changes too; a null argument makes addAll throw NullPointerException.
     */
    public void refreshAdapter(List<Task> tasks) {

        if (list == null) {
            list = new ArrayList<>();
        }
        if (list != null && !list.isEmpty()) {
            list.clear();
        }
        list.addAll(tasks);
        notifyDataSetChanged();
    }

    /**
     * Caches one task row's views so recycled rows skip findViewById.
     */
    class ViewHolder {
        public CustomTextView task,taskStatusText;
        public CustomTextView points;
        public CustomTextView pointText;
        public LinearLayout taskLay;
        public ImageView brandImage;
    }
}
