/*
 * Shows SectionInfoBean entries as RecyclerView rows, each with an icon and a name, and passes row
 * clicks to the owning fragment. The fragment is the Glide lifecycle owner, and it is also cast to
 * ItemCallback to receive onJump. An icon is loaded from the network when its image string starts
 * with "http"; otherwise the string is looked up as a drawable resource name.
 */
package com.ralleto.qhd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.BaseRecyclerAdapter;
import com.ralleto.qhd.bean.SectionInfoBean;
import com.ralleto.qhd.listener.ItemCallback;
import com.ralleto.qhd.util.ResourceUtils;
import com.ralleto.qhd.util.StringUtils;

public class AppListAdapter extends BaseRecyclerAdapter<SectionInfoBean, AppListAdapter.AppViewHolder> {

    private Fragment fragment;

    ItemCallback listener;
    public AppListAdapter(Fragment fragment) {
        this.fragment = fragment;
        // The cast throws ClassCastException when the fragment does not implement ItemCallback. A
        // null fragment leaves listener null, which onItemClick tolerates.
        listener = (ItemCallback) fragment;
    }

    /**
     * Passes true along with the name, HTML path and Android path of the item at holder.getAdapterPosition(). Does
     * nothing when listener is null.
     */
    private void onItemClick(AppViewHolder holder, View v) {
        if(listener!=null){
            listener.onJump(
                    true,
                    getItem(holder.getAdapterPosition()).getName(),
                    getItem(holder.getAdapterPosition()).getHtmlPath(),
                    getItem(holder.getAdapterPosition()).getAndroidPath()
            );
        }
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        SectionInfoBean item = getItem(position);
        // A recycled row drops the icon and any pending load of the item it showed before, so an
        // item with no image shows none.
        Glide.clear(holder.iconView);
        holder.iconView.setImageDrawable(null);
        if (!StringUtils.isEmpty(item.getImg())) {
            // The prefix test also accepts "https" addresses. Any other non-empty string, such as
            // a bare name, is treated as a drawable resource name.
            if (item.getImg().startsWith("http")) {
                // 网络图片用 Glide 加载
                Glide.with(fragment).load(item.getImg()).into(holder.iconView);
            } else {// 本地资源ID
                int drawableResourceId = ResourceUtils.getDrawableId(holder.iconView.getContext(),
                        item.getImg());

                holder.iconView.setImageDrawable(ContextCompat.getDrawable(
                        holder.iconView.getContext(),
                        drawableResourceId
                ));
            }
        }

        holder.nameText.setText(item.getName());
        // Every bind sets a new listener, so the listener always refers to this holder. The
        // clicked item is read from the holder's position when the tap happens.
        holder.itemView.setOnClickListener((v)->{
            onItemClick(holder,v);
        });
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Parent is still
        // passed so the row gets its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fp_app_list_item, parent, false);
        return new AppViewHolder(view);
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameText;

        AppViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_app_name);
        }
    }
}
