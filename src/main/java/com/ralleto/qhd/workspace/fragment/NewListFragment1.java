/*
 * Shows a vertical list of NewItemBean1 rows from the fragment_new_list_1 layout, filled with
 * placeholder data when the view is created. onViewCreated finds the RecyclerView, then
 * initAdapter builds a NewItemAdapter with this fragment as its ItemCallback, then loadItems(null)
 * supplies the data. loadItems relies on that order, because adapter stays null until initAdapter
 * has run. onJump passes a message built from the id to ToastUtil2.showToast and starts no screen.
 */
package com.ralleto.qhd.workspace.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.NewItemAdapter;
import com.ralleto.qhd.listener.ItemCallback;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.workspace.bean.NewItemBean1;

import java.util.ArrayList;
import java.util.List;

public class NewListFragment1 extends Fragment implements ItemCallback {
    RecyclerView recyclerView;
    NewItemAdapter adapter;

    private void initAdapter() {
        adapter = new NewItemAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public static NewListFragment1 newInstance() {
        return new NewListFragment1();
    }

    @Override public void onJump(boolean isOpen, String id, String name, String url) {
        ToastUtil2.showToast(getContext(), "跳转到："+id+"页面");
    }

    public void loadItems(List<NewItemBean1> list) {
        final int count = 20;
        // A null list is replaced by 20 default-constructed beans, which is how onViewCreated's
        // loadItems(null) call gets placeholder rows. A non-null list, even an empty one, goes to
        // the adapter unchanged.
        if (list == null) {
            list = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                list.add(new NewItemBean1());
            }
        }
        adapter.setData(list);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_list_1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        initAdapter();
        loadItems(null);
    }
}
