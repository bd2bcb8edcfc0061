/*
 * Shows a QR code that links to one team and offers a menu to save a screenshot or to scan another
 * team's code and join it. onCreate reads userid, userAvatar and tId from the launching intent.
 * showQrCode then encodes teamQrCodeUrl plus "?teamId=" and the id into a bitmap sized to the
 * screen width, and loads the avatar. The title's more icon opens a menu whose taps reach onClick.
 * A scan result comes back through onActivityResult, and only links with the same prefix lead to a
 * join request.
 */
package com.ralleto.qhd.team;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qrcode.ScannerActivity;
import com.example.qrcode.utils.QrCodeUtils;
import com.ralleto.qhd.R;
import com.ralleto.qhd.helper.ImageLoader;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.ui.MenuPopup;
import com.ralleto.qhd.util.DensityUtil;
import com.ralleto.qhd.util.FileBytesUtils;
import com.ralleto.qhd.util.PrefUtil;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class TeamQRCodeActivity extends BaseActivity implements View.OnClickListener {

    MenuPopup menuPopup;

    private String userId, userAvatar, teamId;
    private ImageView qrImage, avatarImage;
    private String qrUrl;
    /**
     * Kept after display, holding the bitmap built from qrUrl.
     */
    private Bitmap qrBitmap;

    private String extraText;


    /**
     * Copies the drawing cache into a new bitmap before the cache is destroyed, so the returned
     * bitmap does not depend on the cache that is then released.
     */
    private Bitmap captureView(View targetView) { //截屏
        targetView.setDrawingCacheEnabled(true);
        targetView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(targetView.getDrawingCache());
        targetView.destroyDrawingCache();
        targetView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    private void initTitleBar() {
        getSupportActionBar().hide();

        findViewById(R.id.iv_title_left).setOnClickListener(view -> onBackClick(view));
        TextView titleView = findViewById(R.id.tv_title_center);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("团队二维码");

        ImageView moreImage = findViewById(R.id.iv_title_right);
        moreImage.setImageResource(R.drawable.ic_more_new);
        moreImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // A new popup is built on each tap of the more icon, replacing the previous
                // reference that onClick and onDestroy use.
                menuPopup = new MenuPopup(TeamQRCodeActivity.this,
                            R.layout.menu_team_qr_code, TeamQRCodeActivity.this);
                menuPopup.getContentView().measure(0, 0);
                int popupWidth = menuPopup.getContentView().getMeasuredWidth();
                menuPopup.showAsDropDown(view, -(popupWidth - view.getWidth() / 2 - 40), 0);
            }
        });
    }


    private void showQrCode(){
        qrImage= (ImageView) findViewById(R.id.qrcode);
        avatarImage= (ImageView) findViewById(R.id.avatar_img);

        // This prefix is the one onActivityResult checks for, so codes shown here can be joined by
        // scanning them from this screen.
        qrUrl= coreManager.getConfig().teamQrCodeUrl+"?teamId="+teamId;
        Log.e("zq","二维码链接："+qrUrl);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        // The square side is the screen width minus 200 px. On a 1080 px wide screen that is 880
        // by 880.
        qrBitmap= QrCodeUtils.createQrCode(qrUrl,widthPixels-200,widthPixels-200);

        // Without an avatar id the avatar view keeps whatever the layout gives it.
        if (!StringUtils.isEmpty(userAvatar)) {
            ImageLoader.getInstance().displayImage(ImageLoader.getAvatarUrl(userAvatar, false), avatarImage);
        }
        qrImage.setImageBitmap(qrBitmap);
    }


    private void onBackClick(View view) {
        finish();
    }



    private void startScan() {
        Intent intent = new Intent(this, ScannerActivity.class);
        // The frame size and top padding are given in dp and converted to pixels before being
        // passed to the scanner.
        intent.putExtra("scan_frame_width", DensityUtil.dpToPx(this, 200.0F));
        intent.putExtra("scan_frame_height", DensityUtil.dpToPx(this, 200.0F));
        intent.putExtra("scan_frame_top_padding", DensityUtil.dpToPx(this, 100.0F));
        intent.putExtra("is_enable_scan_from_pic", true);
        // Request code 888 is the only one onActivityResult handles.
        startActivityForResult(intent, 888);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_save_qr_code) {
            menuPopup.dismiss();
            // Captures the whole window, title bar included, rather than only the QR image.
            Bitmap bitmap = captureView(getWindow().getDecorView());
            FileBytesUtils.saveBitmap(mContext, bitmap);

        } else if (view.getId() == R.id.tv_scan_qr_code) {
            menuPopup.dismiss();
            startScan();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_qr_code);
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userid");
            userAvatar = getIntent().getStringExtra("userAvatar");
            teamId = getIntent().getStringExtra("tId");
        }
        initTitleBar();
        showQrCode();
    }


    /** A scanned team link (teamQrCodeUrl?teamId=…) joins that team, as NewTeamActivity's join does. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful 888 result with data yields a string. Anything else becomes null and
        // returns at the next check.
        String scanned = requestCode == 888 && resultCode == RESULT_OK && data != null ? data.getStringExtra("scan_result") : null;
        if (scanned == null || !scanned.startsWith(coreManager.getConfig().teamQrCodeUrl + "?teamId=")) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("cfrom", "appandroid");
        params.put("token", PrefUtil.getString(this, "xinhutoken"));
        params.put("adminid", PrefUtil.getString(this, "xinhuid"));
        // Takes the teamId query value from the scanned link, so a link ending in ?teamId=42 sends
        // team_id 42.
        params.put("team_id", Uri.parse(scanned).getQueryParameter("teamId"));
        HttpUtils.get().url(coreManager.getConfig().teamJoinUrl).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // Shows "加入成功" only when code is "200". Any other code shows the server's msg.
                ToastUtil2.showToast(TeamQRCodeActivity.this, "200".equals(jsonObject.getString("code")) ? "加入成功" : jsonObject.getString("msg"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses and drops the popup so it is not left showing after the activity is gone.
        if (this.menuPopup != null) {
            this.menuPopup.dismiss();
            this.menuPopup = null;
        }
        super.onDestroy();
    }
}
