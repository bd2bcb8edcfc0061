/*
 * Lists notice cards built from the lines of the app-private file exam.txt, followed by two fixed
 * entries. onViewCreated creates the inner AboutMeAdapter, attaches it with a vertical layout,
 * then calls loadNotices. loadNotices reads the lines through readExamLines, turns each into a
 * NoticeItemBean and hands the finished list to the adapter. The adapter field is set only in
 * onViewCreated, so loadNotices must not run before it. Each bound row gets a click listener that
 * starts TimeAxisActivity with fixed extras.
 */
package com.ralleto.qhd.workspace.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.message.TimeAxisActivity;
import com.ralleto.qhd.workspace.bean.NoticeItemBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoticeAboutMeFragment extends Fragment {
    RecyclerView recyclerView;
    AboutMeAdapter adapter;

    public static NoticeAboutMeFragment newInstance() {
        return new NoticeAboutMeFragment();

    }

    public void loadNotices() {
        final int count = 3;
        List<NoticeItemBean> list = new ArrayList<>(count);

        // Builds one notice per file line, in file order. For a file with lines A and B the list
        // holds A's notice, B's notice, then the two fixed notices, four in all. A missing file
        // gives zero lines, so only the two fixed notices appear.
        List<String> datas = readExamLines();
        for (int i = 0; i < datas.size(); i++) {
            NoticeItemBean item = new NoticeItemBean();
            final String name = datas.get(i);
            item.setTitle(name+"防贫申请处理进展");
            // Each notice is stamped with the day loadNotices runs, formatted with the Chinese
            // locale in year, month, day order. All notices in one load carry the same date.
            item.setDate(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE).format(new Date()));
            item.setContent1("个人防贫申请提交成功, 请关注处理进展.");
            item.setContent2("个人防贫申请提交成功, 请关注处理进展.");
            list.add(item);
        }

        for (int i = 0; i < 2; i++) {
            NoticeItemBean item = new NoticeItemBean();
            item.setTitle("个人防贫申请处理进展");
            item.setDate(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE).format(new Date()));
            item.setContent1("个人防贫申请提交成功, 请关注处理进展.");
            item.setContent2("个人防贫申请提交成功, 请关注处理进展.");
            list.add(item);
        }


        adapter.setData(list);
    }

    /**
     * Returns the lines of exam.txt in the activity's files directory, without line terminators.
     * It dereferences getActivity(), so the fragment must be attached when this is called.
     */
    public List<String> readExamLines(){
        List<String> list = new ArrayList<String>();
        File dir = this.getActivity().getFilesDir();
        File file = new File(dir, "exam.txt");
        if (file.isFile() && file.exists()) {
            try (FileInputStream fis = new FileInputStream(file);
                 InputStreamReader read = new InputStreamReader(fis);
                 BufferedReader bufferedReader = new BufferedReader(read)) {
                String lineTxt = null;
                while ((lineTxt = bufferedReader.readLine()) != null){
                    list.add(lineTxt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notice_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new AboutMeAdapter();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        loadNotices();
    }

    /**
     * Fills rows through BaseRecyclerAdapter's getItem and inflates item_notice_list_item for each
     * new holder.
     */
    class AboutMeAdapter extends BaseRecyclerAdapter<NoticeItemBean, AboutMeAdapter.AboutMeViewHolder> {

        @Override public void onBindViewHolder(AboutMeViewHolder viewHolder, int position) {
            viewHolder.bind(getItem(position), position);
        }

        @Override public AboutMeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_notice_list_item, parent, false);
            return new AboutMeViewHolder(view);
        }

        class AboutMeViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView dateView;
            TextView content1View;
            TextView content2View;

            /**
             * Looks up the four TextViews once per holder, so bind only sets text on them.
             */
            AboutMeViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_daily_title);
                dateView = (TextView) itemView.findViewById(R.id.tv_daily_time);
                content1View = (TextView) itemView.findViewById(R.id.tv_daily_content_1);
                content2View = (TextView) itemView.findViewById(R.id.tv_daily_content_2);
            }

            /**
             * The extras are the same constants for every row, so the screen started does not
             * depend on which notice was tapped.
             */
            private void openTimeAxis(final View v) {
                Intent intent = new Intent();
                intent.putExtra("NoteType", "stk");
                intent.putExtra("NoteMode", "edit");

                //跳转到编辑界面
                intent.setClass(getActivity(), TimeAxisActivity.class);
                startActivity(intent);
            }


            void bind(NoticeItemBean bean, int pos) {
                titleView.setText(bean.getTitle());
                dateView.setText(bean.getDate());
                content1View.setText(bean.getContent1());
                content2View.setText(bean.getContent2());
                // The listener is set again on every bind, so a recycled holder does not keep a
                // listener from an earlier position.
                itemView.setOnClickListener(v -> openTimeAxis(v));
            }
        }
    }
}
