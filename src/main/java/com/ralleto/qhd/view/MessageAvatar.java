/*
 * An ImageView that shows a friend's avatar by passing the friend's display name, user id and
 * itself to the shared ImageLoader.
 */
package com.ralleto.qhd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralleto.qhd.bean.Friend;
import com.ralleto.qhd.helper.ImageLoader;

/**
 * A contact's avatar in a chat list.
 */
public class MessageAvatar extends ImageView {

    public MessageAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fillData(Friend friend) {
        ImageLoader.getInstance().displayAvatar(friend.getShowName(), friend.getUserId(), this, true);
    }
}
