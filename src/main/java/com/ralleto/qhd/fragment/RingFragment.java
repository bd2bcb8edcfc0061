/*
 * Fills this screen's title bar: a centred caption, the left icon hidden, the current user's
 * avatar in the right slot, and a further right-hand icon set and made visible.
 */
package com.ralleto.qhd.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleto.qhd.R;
import com.ralleto.qhd.helper.ImageLoader;
import com.ralleto.qhd.ui.base.EasyFragment;

public class RingFragment extends EasyFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ring;
    }

    @Override
    protected void initData(Bundle bundle, boolean isSavedNull) {

        ((TextView) findViewById(R.id.tv_title_center)).setText("圈子");
        findViewById(R.id.iv_title_left).setVisibility(View.GONE);

        ImageView iv_avatar = (ImageView) findViewById(R.id.iv_title_right);
       // The avatar comes from coreManager's current user, looked up by nickname and user ID.
       ImageLoader.getInstance().displayAvatar(coreManager.getSelf().getNickName(), coreManager.getSelf().getUserId(),iv_avatar,true);

        ImageView iv_add_ring = (ImageView) findViewById(R.id.iv_title_right_right);
        iv_add_ring.setImageDrawable(getResources().getDrawable(R.drawable.im_xinhu_lingdang));
        iv_add_ring.setVisibility(View.VISIBLE);
    }

}
