/*
 * Builds a help request: the user types a reason, adds quick-reason tags that append their own
 * text, attaches pictures, videos or any file, and picks a phone contact. onClick opens each
 * picker with a request code, and onActivityResult sends the result to an add method. Each add
 * method appends a FileInfoBean to fileList and then passes the list to the adapter. Submitting
 * starts ImageUploadTask when there are attachments and calls submitHelp straight away. Saving
 * stores the reason text under the same preference key that initViews reads when the screen opens.
 */
package com.ralleto.qhd.workspace.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralleto.qhd.R;
import com.ralleto.qhd.adapter.SeekHelpFileAdapter;
import com.ralleto.qhd.device.ImageCompressor;
import com.ralleto.qhd.device.PathUtils;
import com.ralleto.qhd.prefs.LoginUserPrefs;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.ralleto.qhd.util.FileBytesUtils;
import com.ralleto.qhd.util.PrefUtil;
import com.ralleto.qhd.util.StringUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.util.UriUtils;
import com.ralleto.qhd.view.LoadingDialog;
import com.ralleto.qhd.workspace.bean.FileInfoBean;
import com.caldelin.jfsdk.core.util.Logger;
import com.caldelin.jfsdk.core.util.NetworkUtils;
import com.caldelin.jfsdk.core.util.ToastUtils;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SeekHelpActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Holds the attachments in the order they were picked. Every change to it is followed by
     * setNewData(fileList), so the adapter row shows the same list.
     */
    List<FileInfoBean> fileList=new ArrayList<>();
    SeekHelpFileAdapter fileAdapter;

    /**
     * Request codes that onClick passes to startActivityForResult and that onActivityResult
     * matches. REQUEST_AUDIO belongs to the picker that accepts any file type, and its results go
     * to addFile.
     */
    public static final int REQUEST_PIC=1;
    public static final int REQUEST_VIDEO=2;
    public static final int REQUEST_AUDIO=3;
    public static final int REQUEST_CONTACT=4;

    TextView todoAddView;
    TextView picView;
    TextView videoView;
    TextView audioView;
    TextView loanView;
    TextView schoolView;
    TextView employmentView;
    TextView contractView;

    RecyclerView recyclerView;
    private EditText reasonEdit;
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_seek_help);
        initTitleBar();
        initViews();
        initRecyclerView();
        bindClickListeners();

    }

    private void initRecyclerView() {
        // The attachments are laid out as one horizontal, scrollable row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);

        fileAdapter = new SeekHelpFileAdapter();
        recyclerView.setAdapter(fileAdapter);

        // hide the file list while it is empty
        fileAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Full refreshes such as setNewData come through onChanged. With zero items the
                // row is set to GONE so it takes no space, and any item makes it visible again.
                if (fileAdapter != null && fileAdapter.getData().size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                }else{
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        fileAdapter.setOnItemChildClickListener((adapter, view, position)->{
            onItemChildClick(adapter,view,position);
        });
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the delete icon inside an item is handled. The position indexes fileList directly,
        // which works because the adapter was last given that same list.
        if(view.getId()==R.id.iv_delete){
            fileList.remove(position);
            fileAdapter.setNewData(fileList);
        }
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        todoAddView=(TextView)findViewById(R.id.tv_todo_add);
        picView=(TextView)findViewById(R.id.tv_add_pic);
        videoView=(TextView)findViewById(R.id.tv_add_video);
        audioView=(TextView)findViewById(R.id.tv_add_audio);
        loanView=(TextView)findViewById(R.id.tv_loan);
        schoolView=(TextView)findViewById(R.id.tv_school);
        employmentView=(TextView)findViewById(R.id.tv_employment);
        contractView=(TextView)findViewById(R.id.tv_contract_select);

        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        reasonEdit = (EditText) findViewById(R.id.et_text);
        // Fills the reason with the draft that the save button stored under this key.
        reasonEdit.setText(PrefUtil.getString(SeekHelpActivity.this, "request_help_info"));
        submitButton = (TextView) findViewById(R.id.btn_submit);
        saveButton = (TextView) findViewById(R.id.btn_save);

    }

    /**
     * Assigned in initViews and given their click listener in bindClickListeners.
     */
    private TextView submitButton;
    private TextView saveButton;

    private void bindClickListeners() {
        todoAddView.setOnClickListener(this);
        picView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        audioView.setOnClickListener(this);
        loanView.setOnClickListener(this);
        schoolView.setOnClickListener(this);
        employmentView.setOnClickListener(this);
        contractView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out of a picker, is ignored
        // and nothing is added.
        if(resultCode==RESULT_OK){
            if(requestCode==REQUEST_PIC){
                addImage(data);
            }else if(requestCode==REQUEST_VIDEO){
                addVideo(data);
            }else if(requestCode==REQUEST_AUDIO){
                addFile(data);
            }else if(requestCode==REQUEST_CONTACT){
                addContact(data);
            }
        }
    }

    private void addImage(Intent data) {
        // The image is compressed asynchronously, and the entry is added only in the callback and
        // only when compression succeeded.
        String path = UriUtils.getRealPath(this,data.getData());
        ImageCompressor.compressPath(this,path,(isOk,outPath,error)->{
            onImageCompressed(path, isOk, outPath, error);
        });
    }
    private void onImageCompressed(String path, boolean success, String newPath, Throwable error) {
        if(success){
            // The 48x48 thumbnail is made from the compressed file, but the entry keeps the
            // original path, so ImageUploadTask later reads the original file.
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(newPath),48,48);
            FileInfoBean fileInfoBean = new FileInfoBean();
            fileInfoBean.setName(PathUtils.getFileName(path));
            fileInfoBean.setLogo(bitmap);
            fileInfoBean.setPath(path);
            fileList.add(fileInfoBean);
            fileAdapter.setNewData(fileList);
        }
    }

    private void addVideo(Intent data) {
        // Unlike images, the entry is built at once on the UI thread: a MINI_KIND frame is taken
        // from the video and shrunk to the same 48x48 size.
        String path = UriUtils.getRealPath(this,data.getData());
        Bitmap bitmap=ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        bitmap=ThumbnailUtils.extractThumbnail(bitmap,48,48);

        FileInfoBean fileInfoBean=new FileInfoBean();
        fileInfoBean.setName(PathUtils.getFileName(path));
        fileInfoBean.setLogo(bitmap);
        fileInfoBean.setPath(path);
        fileList.add(fileInfoBean);
        fileAdapter.setNewData(fileList);
    }

    private void addFile(Intent data) {
        // The picked file is copied to a readable path (none when it can't be read). No logo is
        // set, so this entry carries only a name and a path.
        String path = UriUtils.getRealPath(this,data.getData());
        if (path == null) {
            return;
        }
        FileInfoBean fileInfoBean=new FileInfoBean();
        fileInfoBean.setName(PathUtils.getFileName(path));
        fileInfoBean.setPath(path);
        fileList.add(fileInfoBean);
        fileAdapter.setNewData(fileList);
    }

    private void addContact(Intent data) {
        // Reads the display name and number of the picked phone entry. The result is only shown in
        // contractView; it is not added to fileList.
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = getContentResolver().query(data.getData(),projection,null,null,null);
        if (cursor != null && cursor.moveToFirst())
        {
            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // For example, a contact named A with number 123 is shown as A：123, with a full-width
            // colon.
            contractView.setText(contactName+"："+number);
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves every button and is dispatched by view id.
        switch (v.getId()){
            case R.id.tv_todo_add:
                startActivity(new Intent(v.getContext(), ApplyFormActivity.class));
                break;
            case R.id.tv_add_pic:
                // ACTION_GET_CONTENT with a MIME filter lets any app offering that type answer.
                // The chosen URI comes back through onActivityResult with REQUEST_PIC.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PIC);
                break;
            case R.id.tv_add_video:
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(intent, REQUEST_VIDEO);
                break;
            case R.id.tv_add_audio:
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                startActivityForResult(intent, REQUEST_AUDIO);
                break;
            case R.id.tv_loan:
                // The three tag toggles follow one rule. Turning a tag on appends its text to the
                // end of the reason and moves the cursor after it. Turning it off only clears the
                // selected state and leaves the text in place, so on, off and on again appends the
                // text twice.
                if(!loanView.isSelected()) {  // 选中
                    loanView.setSelected(true);
                    reasonEdit.setText(reasonEdit.getText().toString() + loanView.getText().toString());
                    reasonEdit.setSelection(reasonEdit.getText().toString().length());
                }else {
                    loanView.setSelected(false);
                }
                break;
            case R.id.tv_school:
                if(!schoolView.isSelected()){ // 选中
                    schoolView.setSelected(true);
                    reasonEdit.setText(reasonEdit.getText().toString() + schoolView.getText().toString());
                    reasonEdit.setSelection(reasonEdit.getText().toString().length());
                }else {
                    schoolView.setSelected(false);
                }
                break;
            case R.id.tv_employment:
                // Same toggle as the two above, with the branches written in the opposite order.
                if(employmentView.isSelected()){
                    employmentView.setSelected(false);
                }else { // 选中
                    employmentView.setSelected(true);
                    reasonEdit.setText(reasonEdit.getText().toString() + employmentView.getText().toString());
                    reasonEdit.setSelection(reasonEdit.getText().toString().length());
                }
                break;
            case R.id.tv_contract_select:
                intent = new Intent(Intent.ACTION_PICK);
                // Limits the picker to phone-number rows, so the returned URI points at a row that
                // has the DISPLAY_NAME and NUMBER columns addContact queries.
                intent.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(intent, REQUEST_CONTACT);
                break;
            case R.id.btn_submit:
                // 提交求助信息
                if (fileList.size() > 0) {
                    // The upload runs on a background thread. submitHelp is called right away
                    // without waiting for it, and it sends an empty file_path in either case.
                    new ImageUploadTask().execute();
                }
                submitHelp();
                break;
            case R.id.btn_save:
                // 保存文本信息
                PrefUtil.putString(SeekHelpActivity.this, "request_help_info", reasonEdit.getText().toString());
                ToastUtils.show("文本信息保存成功");
                break;
        }
    }

    private void submitHelp() {
        // An empty reason stops here with only a debug log; the user sees no message.
        String reason = reasonEdit.getText().toString();
        if (TextUtils.isEmpty(reason)) {
            Logger.debug(TAG, "commitData reason is empty");
            return;
        }
        String uid = LoginUserPrefs.getInstance(this).getBizUid("");
        String token = LoginUserPrefs.getInstance(this).getBizToken("");
        Map<String, String> param = new HashMap<>();
        param.put("uid", uid);
        param.put("token", token);
        param.put("cfrom", "appandroid");
        param.put("reason", reason);
        param.put("file_path", "");
        // Sends the user id, token, source tag and reason as form parameters to the configured
        // submit URL; the outcome is reported only as a toast.
        HttpUtils.post()
                .url(coreManager.getConfig().SEEK_HELP_SUBMIT)
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil2.showToast(SeekHelpActivity.this, "提交失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject resp = JSON.parseObject(response);
                        // No reply, or a missing or empty code, counts as failure; only "00000" is success.
                        if (resp == null || resp.get("code") == null || StringUtils.isEmpty(resp.get("code").toString())) {
                            ToastUtil2.showToast(SeekHelpActivity.this, "提交失败");
                            return;
                        }

                        // For example, {"code":"00000"} shows the success toast, while
                        // {"code":"10001"} or {} shows the failure toast.
                        if (resp.get("code").toString().equals("00000")) {
                            ToastUtil2.showToast(SeekHelpActivity.this, "提交成功");
                        } else {
                            ToastUtil2.showToast(SeekHelpActivity.this, "提交失败");
                        }
                    }
                });
    }

    private void initTitleBar() {
        // The action bar is hidden and the layout's own title row is used instead: the left icon
        // closes the screen and the centre text shows the title.
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(this::onBackClick);
        TextView textView = (TextView)findViewById(R.id.tv_title_center);
        textView.setVisibility(View.VISIBLE);
        textView.setText("新建求助");
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Uploads the attachments one after another on a worker thread and passes a status to
     * onPostExecute. The status is 1 when there is no network and 3 at the first failed upload,
     * after which the remaining files are not sent. It is 4 when every existing file was accepted
     * or there was nothing to send.
     */
    private class ImageUploadTask extends AsyncTask<Void, Integer, Integer> {

        /**
         * Chooses the MIME type for the data URI prefix from the file ending. For example, a.png
         * gives image/png and clip.mp4 gives application/octet-stream.
         */
        private String getMimeType(String path) {
            if (path.endsWith(".png") || path.endsWith(".PNG")) {
                return "image/png";
            } else if (path.endsWith(".jpg") || path.endsWith(".JPEG") || path.endsWith(".JPG")) {
                return "image/jpg";
            } else if (path.endsWith(".bmp") || path.endsWith(".BMP")) {
                return "image/bmp";
            } else {
                return "application/octet-stream";
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (!NetworkUtils.isNetworkConnected(SeekHelpActivity.this)) {
                return 1;
            }
            // Files whose path no longer exists are skipped.
            for (FileInfoBean file : fileList) {
                String imagePath = file.getPath();
                if (!new File(imagePath).exists()) {
                    continue;
                }
                // The whole file is read into memory and then encoded, which makes the text about
                // 4/3 of the file size plus line breaks, so large videos produce large request
                // bodies.
                byte[] imageBuffer = FileBytesUtils.readBytes(imagePath);
                // Base64.DEFAULT wraps the output with a line break every 76
                // characters.
                String imageBase64 = Base64.encodeToString(imageBuffer, Base64.DEFAULT);
                String token = LoginUserPrefs.getInstance(SeekHelpActivity.this).getBizToken("");

                Map<String, String> param = new HashMap<>();
                // For example, a.png becomes a value that starts with data:image/png;base64,
                // followed by the encoded bytes.
                param.put("image", "data:" + getMimeType(imagePath) + ";base64," + imageBase64);
                param.put("type", "images");

                // executeSync blocks this worker thread until the body arrives, so the files go up
                // one at a time in list order.
                String body = HttpUtils.post().url(coreManager.getConfig().uploadImageUrl).addHeader("token", token).params(param).build().executeSync();
                JSONObject response;
                try {
                    response = JSON.parseObject(body);
                } catch (JSONException e) {
                    // A body that is not JSON (an error page, for example) counts as no reply.
                    response = null;
                }
                if (response == null || response.get("code") == null || StringUtils.isEmpty(response.get("code").toString())) {
                    Logger.debug(TAG, "HttpUtils.post fail:" + response);
                    return 3;
                }
                // Only code 00000 counts as accepted. Any other code ends the task with 3 and
                // skips the files that remain.
                if (response.get("code").toString().equals("00000")) {
                    Logger.debug(TAG, "BIZ_SERVER_UPLOADIMAGE success");
                } else {
                    Logger.debug(TAG, "HttpUtils.post fail:" + response);
                    return 3;
                }
            }
            // Reached when the loop ends without a failure, including when every path was missing.
            return 4;
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            // Every status closes the dialog shown in onPreExecute, and no outcome shows a message
            // to the user.
            super.onPostExecute(resultCode);
            // 网络不通
            if (resultCode == 1) {
                loadingDialog.dismiss();
            }
            else if (resultCode == 2) {
                loadingDialog.dismiss();
                // 服务端状态码不对
            } else if (resultCode == 3) {
                loadingDialog.dismiss();
            } else {
                loadingDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }
    }
}
