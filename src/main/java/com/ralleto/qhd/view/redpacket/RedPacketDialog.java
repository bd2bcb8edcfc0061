/*
 * Dialog that shows who sent a red packet, with avatar, name and message, and turns the open
 * button into a looping frame animation when it is tapped. The first tap creates a FrameAnimation
 * on the button and notifies the OpenCallback; later taps are ignored while an animator exists.
 * Closing the dialog, by the close button or by any path that reaches onStop, releases the
 * animator. onCreate inflates the layout before findViews, and findViews must run before bindData
 * and bindListeners, which use those views.
 */
package com.ralleto.qhd.view.redpacket;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralleto.qhd.MyApplication;
import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.redpacket.RedDialogBean;
import com.ralleto.qhd.helper.ImageLoader;

public class RedPacketDialog extends Dialog {

    private OpenCallback listener;
    private RedDialogBean packet;
    private Context context;

    private RelativeLayout redLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView messageView;
    private ImageView openButton;
    private ImageView closeButton;

    private FrameAnimation animator;
    /**
     * Thirteen entries, with two images listed twice so that they stay on screen longer; at 125 ms
     * per entry, one loop takes 13 × 125 = 1625 ms.
     */
    private int[] openFrames = {
        R.mipmap.icon_open_red_packet1, R.mipmap.icon_open_red_packet2,
        R.mipmap.icon_open_red_packet3, R.mipmap.icon_open_red_packet4,
        R.mipmap.icon_open_red_packet5, R.mipmap.icon_open_red_packet6,
        R.mipmap.icon_open_red_packet7, R.mipmap.icon_open_red_packet7,
        R.mipmap.icon_open_red_packet8, R.mipmap.icon_open_red_packet9,
        R.mipmap.icon_open_red_packet4, R.mipmap.icon_open_red_packet10, R.mipmap.icon_open_red_packet11
    };

    public RedPacketDialog(Context context, RedDialogBean packet, OpenCallback listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.packet = packet;
        this.listener = listener;
    }

    /**
     * The avatar is loaded from the packet's user name and id; the layout animation is attached
     * here, before the dialog is drawn.
     */
    private void bindData() {
        ImageLoader.getInstance().displayAvatar(packet.getUserName(), packet.getUserId(), avatarView, true);
        nameView.setText(MyApplication.getInstance().getString(R.string.red_someone, packet.getUserName()));
        messageView.setText(packet.getWords());
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_red);
        redLayout.setAnimation(anim);
    }

    private void bindListeners(){
        openButton.setOnClickListener((View view) -> {
            onOpenClick(view);
        });
        closeButton.setOnClickListener((View view) -> {
            onCloseClick(view);
        });
    }

    private void findViews() {
        redLayout = (RelativeLayout)findViewById(R.id.rl_red);
        avatarView = (ImageView)findViewById(R.id.iv_avatar);
        nameView = (TextView)findViewById(R.id.tv_name);
        messageView = (TextView)findViewById(R.id.tv_msg);
        openButton = (ImageView)findViewById(R.id.iv_open);
        closeButton = (ImageView)findViewById(R.id.iv_close);
    }

    private void onOpenClick(View view) {
        // A non-null animator is the guard that limits onOpened to one call per animator.
        if (animator != null )return;
        createAnimator();
        if (listener != null) {
            listener.onOpened();
        }
    }

    private void onCloseClick(View view) {
        stopAnimation();
        dismiss();
    }

    private void createAnimator() {
        // repeat is true, so the frames loop until release() pauses them.
        animator = new FrameAnimation(openButton, openFrames, 125, true);
        animator.setListener(new FrameAnimation.AnimationListener() {
            public void onAnimationStart() {
            }

            public void onAnimationRepeat() {
            }

            public void onAnimationEnd() {
            }

            // Runs when the released animator's pending tick finds it paused, and puts the button
            // back on the first frame image.
            public void onAnimationHalt() {
                openButton.setBackgroundResource(R.mipmap.icon_open_red_packet1);
            }
        });
    }

    /**
     * The animator is dropped after release, so it is never resumed; onStop may call this after
     * onCloseClick already has, and the null check turns that second call into a no-op.
     */
    private void stopAnimation(){
        if (animator != null) {
            animator.release();
            animator = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_packet);
        findViews();
        bindData();
        bindListeners();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
    }

    // A dismiss by the back key or an outside touch also stops the looping frames.
    @Override
    protected void onStop() {
        super.onStop();
        stopAnimation();
    }

    public interface OpenCallback {
        void onOpened();
    }

}
