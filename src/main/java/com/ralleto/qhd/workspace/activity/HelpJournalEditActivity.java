/*
 * Collects help-journal text and a list of images for one person, uploads the images, then posts
 * the journal and closes with RESULT_OK. A click on the add button runs validateAndConfirm, then
 * showConfirmDialog, then uploadEvidence, which starts UploadImagesTask; when that task finishes,
 * its onPostExecute calls commitJournal. fileList is shared by the camera and album callbacks, the
 * delete handler and uploadEvidence. accessoryIds is cleared on the main thread, filled on the
 * task's background thread, and read by commitJournal only after the task has ended. The person
 * passed in the "data" extra supplies the record_id that the journal is posted under.
 */
package com.ralleto.qhd.workspace.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caldelin.jfsdk.core.util.Logger;
import com.ralleto.qhd.R;
import com.ralleto.qhd.biz.BizRsp;
import com.ralleto.qhd.adapter.SeekHelpFileAdapter;
import com.ralleto.qhd.device.ImageCompressor;
import com.ralleto.qhd.device.PathUtils;
import com.ralleto.qhd.helper.LoadingDialog;
import com.ralleto.qhd.i18n.LocaleStrings;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.CameraIntentHelper;
import com.ralleto.qhd.util.FileBytesUtils;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.util.UriUtils;
import com.ralleto.qhd.view.ConfirmDialog;
import com.ralleto.qhd.workspace.bean.FileInfoBean;
import com.ralleto.qhd.workspace.bean.PersonInfo;

import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HelpJournalEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed with the camera and album intents and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_ALBUM = 1;
    private static final int REQUEST_CODE_CAMERA = 2;
    private static final int REQUEST_CODE_FILE = 3;

    private EditText helpContentEdit;
    private LinearLayout selectFileLayout;
    private TextView addLogText;
    private RecyclerView evidenceRecycler;
    /**
     * Created just before the camera is launched and read back when its result arrives; while it
     * is null, a camera result is ignored.
     */
    private Uri cameraUri;
    private SeekHelpFileAdapter evidenceAdapter;
    /**
     * Picked images in the order they were added; the same list object is handed to the adapter
     * after every change.
     */
    private List<FileInfoBean> fileList = new ArrayList<>();
    /**
     * Ids returned by the image-upload service, posted with the journal as indexed accessory
     * fields.
     */
    private List<String> accessoryIds = new ArrayList<>();
    private PersonInfo person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set, so it is available to every later step.
        person = (PersonInfo) getIntent().getSerializableExtra("data");
        setContentView(R.layout.activity_help_journal_edit);
        initViews();
    }

    private void initViews() {
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> onBackClick(v));
        TextView tvTitle = findViewById(R.id.tv_title_center);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("增加帮扶日志");

        helpContentEdit = findViewById(R.id.etHelpContent);
        selectFileLayout = findViewById(R.id.llSelectFile);
        addLogText = findViewById(R.id.tvAddLog);
        evidenceRecycler = findViewById(R.id.rvEvidence);

        selectFileLayout.setOnClickListener(this);
        addLogText.setOnClickListener(this);

        evidenceAdapter = new SeekHelpFileAdapter();
        evidenceRecycler.setAdapter(evidenceAdapter);
        // Hides the recycler while the adapter holds no items and shows it otherwise. Only
        // whole-data change notifications, such as those from setNewData, are handled here.
        evidenceAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if(evidenceAdapter != null && evidenceAdapter.getData().size() == 0){
                    evidenceRecycler.setVisibility(View.GONE);
                }else{
                    evidenceRecycler.setVisibility(View.VISIBLE);
                }
            }
        });

        // Child-view clicks in an evidence row are routed to removeEvidence, which reacts only to
        // the delete icon.
        evidenceAdapter.setOnItemChildClickListener((adapter, view, position) -> removeEvidence(adapter, view, position));
    }

    /**
     * Only a click on the delete icon removes an entry. position indexes fileList, and
     * the shortened list is then handed back to the adapter.
     */
    private void removeEvidence(BaseQuickAdapter adapter, View view, int position){
        switch (view.getId()) {
            case R.id.iv_delete:
                fileList.remove(position);
                evidenceAdapter.setNewData(fileList);
                break;
        }
    }

    private void onBackClick(View v){
        finish();
    }

    /**
     * Only the text is required; a journal with no images passes this check.
     */
    private void validateAndConfirm(){
        if(TextUtils.isEmpty(helpContentEdit.getText())){
            ToastUtil2.showToast(this, "请输入帮扶内容");
            return;
        }

        showConfirmDialog();
    }

    private void showConfirmDialog() {

        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContent(null, "确定增加?",
                new ConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                       // Confirming starts the image upload first; the journal itself is posted
                       // only after that task finishes.
                       uploadEvidence();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

        confirmDialog.show();
    }

    /**
     * Posts the journal as form fields. The token goes both in the header and as a parameter. Each
     * uploaded id becomes its own key; for example, ids "a" and "b" give accessory[0]=a and
     * accessory[1]=b.
     */
    private void commitJournal(){
        String token = LoginUserPrefs.getInstance(this).getBizToken("");
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("record_id", "" + person.getRecord_id());
        params.put("help_content", "" + helpContentEdit.getText().toString());

        for (int i = 0; i < accessoryIds.size(); i++) {
            params.put("accessory[" +i +"]", "" + accessoryIds.get(i));
        }

        LoadingDialog.show(this);
        HttpUtils.post().url(coreManager.getConfig().helpJournalAddUrl).addHeader("token", token).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                LoadingDialog.dismiss();
                Logger.error(TAG, "commitData onError:"+e.getMessage());
                ToastUtil2.showNetError(mContext);
            }

            @Override
            public void onResponse(String res) {
                LoadingDialog.dismiss();

                // A body that parses to nothing yields null, which is reported as a server error,
                // and the screen stays open.
                BizRsp bizRsp = JSON.parseObject(res, BizRsp.class);

                if(bizRsp == null){
                    ToastUtil2.showToast(mContext, R.string.tip_server_error);
                    return;
                }

                int code = BizRsp.check(mContext, coreManager, bizRsp);

                // Any non-zero result from BizRsp.check leaves the screen open so the user can try
                // again.
                if(code != 0){
                    return;
                }

                ToastUtil2.showToast(mContext, R.string.add_success);

                // RESULT_OK tells HelpJournalListActivity to reload its first page.
                finishWithResult();
            }
        });
    }

    private void finishWithResult(){
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Decodes the compressed file and cuts a 48x48 thumbnail for the row, then appends the entry
     * and refreshes the adapter. When compression fails, nothing is added and no message is shown.
     */
    private void onCameraImageReady(boolean success, String dest, Throwable error) {
        if (success) {
            Bitmap temp = BitmapFactory.decodeFile(dest);
            Bitmap logo = ThumbnailUtils.extractThumbnail(temp, 48, 48);
            FileInfoBean fileInfoBean = new FileInfoBean();
            fileInfoBean.setName(PathUtils.getFileName(dest));
            fileInfoBean.setLogo(logo);
            fileInfoBean.setPath(dest);
            fileList.add(fileInfoBean);
            evidenceAdapter.setNewData(fileList);
        }
    }

    /**
     * Same steps as onCameraImageReady, applied to an image picked from the album.
     */
    private void onAlbumImageReady(boolean success, String dest, Throwable error) {
        if (success) {
            Bitmap temp = BitmapFactory.decodeFile(dest);
            Bitmap logo = ThumbnailUtils.extractThumbnail(temp, 48, 48);
            FileInfoBean fileInfoBean = new FileInfoBean();
            fileInfoBean.setName(PathUtils.getFileName(dest));
            fileInfoBean.setLogo(logo);
            fileInfoBean.setPath(dest);
            fileList.add(fileInfoBean);
            evidenceAdapter.setNewData(fileList);
        }
    }

    /**
     * Choice 0 opens the camera and choice 1 opens the album. The dialog is dismissed after either
     * choice.
     */
    private void showPickSourceDialog() {
        String[] sources = new String[]{LocaleStrings.getString("PHOTOGRAPH"), LocaleStrings.getString("ALBUM")};

        new AlertDialog.Builder(this)
                .setTitle("请选择")
                .setSingleChoiceItems(sources, 0,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) { // 拍照
                                    // The URI is stored in a field because the camera result does
                                    // not carry it back, and onActivityResult needs it to find the
                                    // photo.
                                    cameraUri = CameraIntentHelper.createImageUri(HelpJournalEditActivity.this, 1);
                                    CameraIntentHelper.takePhoto(HelpJournalEditActivity.this, cameraUri, REQUEST_CODE_CAMERA);
                                } else if (which == 1) { // 相册
                                    CameraIntentHelper.pickFromAlbum(HelpJournalEditActivity.this, REQUEST_CODE_ALBUM);
                                }
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Handles only RESULT_OK. Each path compresses the picked image to a new file, and the
     * callback adds that file to fileList. Any exception on either path shows the album-failure
     * toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {

            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_CODE_ALBUM) { // 相册
                    if (intent != null && intent.getData() != null) {
                        ImageCompressor.compressPath(HelpJournalEditActivity.this, UriUtils.getRealPath(HelpJournalEditActivity.this, intent.getData()), (success, dest, err) -> onAlbumImageReady(success, dest, err));
                    }
                } else if (requestCode == REQUEST_CODE_CAMERA) { // 拍照
                    if (cameraUri != null) {
                        ImageCompressor.compressPath(HelpJournalEditActivity.this, UriUtils.getRealPath(HelpJournalEditActivity.this, cameraUri), (success, dest, err) -> onCameraImageReady(success, dest, err));
                    }
                }
            } else {
                Logger.debug(TAG, "onActivityResult resultCode:" + resultCode);
            }
        } catch (Exception e) {
            ToastUtil2.showToast(this, R.string.c_photo_album_failed);
        }
    }

    /**
     * Uploads each selected image one at a time on a background thread and gathers the returned
     * ids into accessoryIds. Status 1 means there was no network; a finished loop returns 4, which
     * lets onPostExecute post the journal.
     */
    private class UploadImagesTask extends AsyncTask<Void, Integer, Integer> {

        List<Map<String, String>> images;

        public void setImages(List<Map<String, String>> images) {
            this.images = images;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            LoadingDialog.show(HelpJournalEditActivity.this);
        }
        @Override
        protected Integer doInBackground(Void... voids) {

            // With no connection, nothing is uploaded and the journal is not posted; onPostExecute
            // still dismisses the loading dialog.
            if(!com.caldelin.jfsdk.core.util.NetworkUtils.isNetworkConnected(HelpJournalEditActivity.this)){
                return 1;
            }

            for(Map<String, String> map : images){
                String path = map.get("path");


                // A file deleted after it was picked is skipped rather than failing the whole
                // batch.
                if(!new File(path).exists()){
                    continue;
                }

                String type = getMimeType(path);


                // An extension that getMimeType does not match falls to the default type; a ".gif"
                // file, for example, is skipped here.
                if(type.equals("application/octet-stream")){
                    Logger.debug(TAG, "目前只能上传图片");
                    continue;
                }

                byte[] bytes = FileBytesUtils.readBytes(path);
                // The whole file is read into memory before it is base64-encoded.
                String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);

                String token = LoginUserPrefs.getInstance(HelpJournalEditActivity.this).getBizToken("");
                Map<String, String> params = new HashMap<>();
                // Sent as a data URI, for example "data:image/png;base64,iVBOR...".
                params.put("image", "data:" + type + ";base64,"+base64);
                params.put("type", "images");

                // A synchronous call: each image waits for the previous one's response, so ids
                // arrive in fileList order, minus any skipped images.
                String rsp = HttpUtils.post().url(coreManager.getConfig().uploadImageUrl).addHeader("token", token).params(params).build().executeSync();

                JSONObject rspJson;
                try {
                    rspJson = JSON.parseObject(rsp);
                } catch (JSONException e) {
                    // A body that is not JSON (an error page, for example) counts as no reply.
                    rspJson = null;
                }

                // No response, or one with a missing or empty code, skips only this image.
                if(rspJson == null || rspJson.get("code") == null || StringUtils.isEmpty(rspJson.get("code").toString())){
                    Logger.debug(TAG, "HttpUtils.post fail:"+rspJson);
                    continue;
                }

                // "00000" is the success code; only then is data.id taken and kept.
                if(rspJson.get("code").toString().equals("00000")){

                    Logger.debug(TAG, "BIZ_SERVER_UPLOADIMAGE:"+rspJson);
                    JSONObject data = rspJson.getJSONObject("data");

                    if(data == null){
                        continue;
                    }

                    String id = data.getString("id");

                    if(id == null){
                        continue;
                    }

                    accessoryIds.add(id);
                }else{
                    Logger.debug(TAG, "HttpUtils.post fail:"+rspJson);
                }
            }

            // The same status is returned however many images succeeded, so the journal is posted
            // even when no id was collected.
            return 4;
        }

        /**
         * 获取文件mimeType
         */
        private String getMimeType(String filePath) {
            // This default marks a non-image file, which doInBackground skips. Suffix matching is
            // case-sensitive; for example, "x.JPG" gives "image/jpg".
            String mime = "application/octet-stream";

            if (filePath.endsWith(".png") ||
                    filePath.endsWith(".PNG")) {
                mime = "image/png";
            } else if (filePath.endsWith(".jpg") ||
                    filePath.endsWith(".JPEG") ||
                    filePath.endsWith(".JPG")) {
                mime = "image/jpg";
            } else if (filePath.endsWith(".bmp") ||
                    filePath.endsWith(".BMP")) {
                mime = "image/bmp";
            }

            return mime;
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);

            // The dialog opened in onPreExecute is closed for every status before the decision to
            // post.
            LoadingDialog.dismiss();

            if(status == 1 || status ==2 || status ==3){
                return;
            }

            commitJournal();
        }
    }

    /**
     * Clearing first keeps ids from an earlier attempt out of a repeated submit. Each map carries
     * the file path under "path"; the task reads only that key.
     */
    private void uploadEvidence(){
        accessoryIds.clear();
        List<Map<String, String>> images = new ArrayList<>();
        Map<String, String> image;

        for (FileInfoBean file: fileList) {
            image = new HashMap<>();
            image.put("path", file.getPath());
            image.put("type", "file");
            images.add(image);
        }

        // A new task is built on every submit because an AsyncTask instance can be executed only
        // once.
        UploadImagesTask uploadTask = new UploadImagesTask();
        uploadTask.setImages(images);
        uploadTask.execute();
    }

    /**
     * Hides the soft keyboard before either action, so it does not cover the picker or the confirm
     * dialog.
     */
    @Override
    public void onClick(View v) {
        // 隐藏软键盘
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(findViewById(R.id.ll_activity_help_journal_edit).getWindowToken(), 0);
        }

        switch (v.getId()){
            case R.id.llSelectFile:
                showPickSourceDialog();
                break;
            case R.id.tvAddLog:
                validateAndConfirm();
                break;
        }
    }
}
