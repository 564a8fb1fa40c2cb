/*
 * Lists the user's tasks and opens the detail screen for those still open. onCreateView sets an
 * empty adapter and sends a task list request. The results reach refreshAdapter, which stores them
 * in tasks, refreshes the adapter and stops the pull-to-refresh spinner. Pulling down sends the
 * same request again. Item clicks index into tasks, so it must match the rows the adapter shows.
 */
package com.norlanex.retailerengagement.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norlanex.retailerengagement.R;
import com.norlanex.retailerengagement.adapter.TaskAdapter;
import com.norlanex.retailerengagement.bo.Task;
import com.norlanex.retailerengagement.network.NetManger;
import com.norlanex.retailerengagement.utils.AppController;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class TaskFragment extends ParentFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Source for item clicks; updateTaskList replaces it with each new list.
     */
    private ArrayList<Task> tasks = new ArrayList<>();
    private TaskAdapter taskAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SwipeRefreshLayout swipeLayout;
    private ListView listView;

    View view;

    private OnFragmentInteractionListener mListener;

    public TaskFragment() {

    }

    public static TaskFragment newInstance() {
        TaskFragment fragment = new TaskFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.task_screen, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());
        AppController.getInstance().customizeTopBar(getActivity(), View.VISIBLE, View.VISIBLE, View.VISIBLE, "task");

        AppController.getInstance().loadSubHeaderPoints(getActivity());
        swipeLayout = view.findViewById(com.norlanex.chemist.R.id.swipe_refresh);
        listView = view.findViewById(R.id.list);
        // Starts empty; rows appear only after refreshAdapter is called with the request's result.
        taskAdapter = new TaskAdapter(getActivity(), new ArrayList<Task>());
        listView.setAdapter(taskAdapter);
        listView.setOnItemClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        NetManger.sendTaskListRequest(getActivity());
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface throws RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Declares no methods; onAttach only requires the host activity to implement it.
     */
    public interface OnFragmentInteractionListener {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only tasks with status NEW or REJECTED, in any letter case, open the detail screen; taps
        // on other tasks do nothing.
        if (tasks.get(i).getStatus().equalsIgnoreCase("REJECTED") || tasks.get(i).getStatus().equalsIgnoreCase("NEW")) {
            TaskDetailFragment taskDetailFragment = new TaskDetailFragment();
            Bundle arguments = new Bundle();
            if (!tasks.isEmpty()) {
                arguments.putSerializable("task", tasks.get(i));
                // The current time becomes the task's start time, which the detail screen later
                // copies into its ShopTask.
                arguments.putString("start_time", AppController.getInstance().getCurrentTime());
            }
            taskDetailFragment.setArguments(arguments);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Replaces the screen under the tag "detail" and adds it to the back stack so that
            // back returns to the list.
            fragmentTransaction.replace(R.id.frameLayout, taskDetailFragment, "detail");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner keeps turning until refreshAdapter calls cancelRefreshing.
        NetManger.sendTaskListRequest(getActivity());
    }

    public void refreshAdapter(ArrayList<Task> taskList) {
        updateTaskList(taskList);
        taskAdapter.refreshAdapter(taskList);
        cancelRefreshing();
    }
  public void updateTaskList(ArrayList<Task> taskList) {
        // Both branches leave tasks pointing at the caller's list itself, not a copy.
        if (tasks.isEmpty()) {
            tasks = taskList;
        } else {
            tasks = new ArrayList<>();
            tasks = taskList;
        }
      AppController.getInstance().loadSubHeaderPoints(getActivity());
    }

    public void cancelRefreshing() {
        // Stops the spinner only if it is running, so a plain load leaves it untouched.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
