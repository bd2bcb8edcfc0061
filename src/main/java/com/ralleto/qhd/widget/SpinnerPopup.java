/*
 * Shows a drop-down popup holding a vertical RecyclerView list of JSONObject items and reports
 * item clicks to an ItemClickListener. Each item displays its "a" value, either directly when it
 * is a String or through its "name" key when it is a JSONObject. A click passes three things to
 * the listener: the anchor view set through setAnchorView, the item's raw "a" value and its
 * position. toggle opens the popup under a view or dismisses it.
 */
package com.ralleto.qhd.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;

import java.util.List;

public class SpinnerPopup extends PopupWindow {

    private Context context;
    private RecyclerView recyclerView;
    private SpinnerAdapter adapter;
    private ItemClickListener listener;

    public SpinnerPopup(Context context, ItemClickListener listener, int width, int height) {
        this.context = context;
        this.listener = listener;
        View v = LayoutInflater.from(context).inflate(R.layout.myspinner_popup, null);
        setContentView(v);

        setWidth(width);
        setHeight(height);

        // The background drawable is set together with outside-touchable so that touches outside
        // the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);

        this.adapter = new SpinnerAdapter(this.context, this.listener);
        recyclerView = (RecyclerView) v.findViewById(R.id.mypopwin_layout_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        /**设置适配器**/
        recyclerView.setAdapter(adapter);
    }

    /**
     * The raw list goes to the adapter, whose element type is JSONObject.
     */
    public void setData(List data){
        this.adapter.setData(data);
    }

    /**
     * This view, not the one passed to toggle, is the first argument of every onItemClick call.
     */
    public void setAnchorView(View v){
        this.adapter.setAnchor(v);
    }

    /**
     * When the popup is hidden, shows it directly under the view with no offset; otherwise
     * dismisses it.
     */
    public void toggle(View view) {
        if (!isShowing()) {
            showAsDropDown(view, 0, 0);
        }else {
            dismiss();
        }
    }


    /**适配器**/
    class SpinnerAdapter extends BaseRecyclerAdapter<JSONObject, SpinnerAdapter.ItemHolder> {

        private Context context;
        /**
         * The same listener given to the popup; when it is null, clicks are ignored.
         */
        private ItemClickListener itemListener;
        private View anchorView;

        public SpinnerAdapter(Context context, ItemClickListener listener){
            this.context = context;
            this.itemListener = listener;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myspinner_popup_item, parent, false);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ItemHolder holder, int position) {
            JSONObject data = getItem(position);
            Object value = data.get("a");
            // A value of any other type, or a missing "a" key, shows as empty text.
            String text = "";
            if(value instanceof String)
                text = (String) value;
            else if(value instanceof JSONObject)
                text = ((JSONObject) value).getString("name");
            holder.textView.setText(text);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.debug("SpinnerPopup", "onClick:" + view);
                    if(itemListener != null) {
                        // The position is read at click time rather than captured at bind time, so
                        // the item reported is the one currently at this holder. The popup is not
                        // dismissed here.
                        Object value = getItem(holder.getAdapterPosition()).get("a");
                        Logger.debug("SpinnerPopup", "onClick value:" + value);
                        itemListener.onItemClick(anchorView, value, holder.getAdapterPosition());
                    }
                }
            });
        }

        public void setAnchor(View view){
            this.anchorView = view;
        }

        class ItemHolder extends RecyclerView.ViewHolder{
            TextView textView;

            ItemHolder(View itemView){
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.mypopwin_item_tv);
            }
        }
    }
}
