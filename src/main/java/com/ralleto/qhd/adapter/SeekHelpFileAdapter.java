package com.ralleto.qhd.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralleto.qhd.R;
import com.ralleto.qhd.workspace.bean.FileInfoBean;

/** Attached files: thumbnail, name and a delete button (child click on R.id.iv_delete). */
public class SeekHelpFileAdapter extends BaseQuickAdapter<FileInfoBean, BaseViewHolder> {

    public SeekHelpFileAdapter() {
        super(R.layout.item_seek_help_file);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInfoBean item) {
        ((ImageView) helper.getView(R.id.iv_logo)).setImageBitmap(item.getLogo());
        helper.setText(R.id.tv_name, item.getName()).addOnClickListener(R.id.iv_delete);
    }
}
