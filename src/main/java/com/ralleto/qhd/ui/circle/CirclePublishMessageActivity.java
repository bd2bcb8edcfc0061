/*
 * Lets the user pick images, videos or any other file through the system content picker, and shows
 * each pick as an attachment in a horizontal list. When the title-bar publish button is tapped,
 * all attachments are uploaded. Picker results arrive in onActivityResult, which routes them by
 * request code to a handler. Each handler builds a FileInfoBean, appends it to the shared
 * attachments list and hands that same list back to the adapter. Images pass through
 * ImageCompressor first and are added only from its callback. Publishing runs UploadTask, which
 * shows the loading dialog, posts every attachment path with the session token in the background
 * and dismisses the dialog once it has an outcome code.
 */
package com.ralleto.qhd.ui.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.UploadFileResult;
import com.ralleto.qhd.adapter.SeekHelpFileAdapter;
import com.ralleto.qhd.device.ImageCompressor;
import com.ralleto.qhd.device.PathUtils;
import com.ralleto.qhd.ui.base.BaseActivity;
import com.caldelin.jfsdk.core.util.NetworkUtils;
import com.ralleto.qhd.util.ToastUtil2;
import com.ralleto.qhd.util.UploadHelper;
import com.ralleto.qhd.util.UriUtils;
import com.ralleto.qhd.view.LoadingDialog;
import com.ralleto.qhd.workspace.bean.FileInfoBean;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CirclePublishMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * choose a handler, so each must stay distinct.
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_PICK_VIDEO = 2;
    public static final int REQUEST_PICK_FILE = 3;

    private LoadingDialog loadingDialog;

    TextView addPicView;
    TextView addVideoView;
    TextView addAudioView;
    TextView rightTitleView;

    private EditText contentEdit;
    RecyclerView attachmentList;

    SeekHelpFileAdapter attachmentAdapter;
    /**
     * Backing list for the attachment adapter; every add or remove changes this list and then
     * passes this same instance to setNewData.
     */
    List<FileInfoBean> attachments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_publish_message);
        initTitleBar();
        // initViews must run before initAttachmentList, which uses the attachmentList view looked
        // up there.
        initViews();
        initAttachmentList();

    }

    private void initAttachmentList() {
        // Horizontal, non-reversed layout so attachments scroll sideways in pick order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        attachmentList.setLayoutManager(linearLayoutManager);
        attachmentAdapter = new SeekHelpFileAdapter();
        attachmentList.setAdapter(attachmentAdapter);

        // Hide the attachment list while it has no items
        attachmentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // An empty list hides the view, for example after deleting the last attachment;
                // any item makes it visible again.
                if (attachmentAdapter != null && attachmentAdapter.getData().size() == 0) {
                    attachmentList.setVisibility(View.GONE);
                } else {
                    attachmentList.setVisibility(View.VISIBLE);
                }
            }
        });

        attachmentAdapter.setOnItemChildClickListener((adapter, view, position) -> onAttachmentChildClick(adapter, view, position));
    }

    private void onAttachmentChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // position can index attachments directly because the adapter is always given this
                // same list, so both share one order.
                attachments.remove(position);
                attachmentAdapter.setNewData(attachments);
                break;
        }
    }

    private void initTitleBar() {
        // The action bar is hidden because the layout's own title views, set up below, act as the
        // title bar.
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(view -> onBackClicked(view));

        rightTitleView = findViewById(R.id.tv_title_right);
        rightTitleView.setVisibility(View.VISIBLE);
        rightTitleView.setText("发布");
        // The publish button shares this activity's onClick and is handled there under
        // tv_title_right.
        rightTitleView.setOnClickListener(this);
        rightTitleView.setTextColor(Color.parseColor("#0089FF"));

        TextView titleCenter = findViewById(R.id.tv_title_center);
        titleCenter.setVisibility(View.VISIBLE);
        titleCenter.setText("发布动态");
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);

        addPicView = findViewById(R.id.tv_add_pic);
        addVideoView = findViewById(R.id.tv_add_video);
        addAudioView = findViewById(R.id.tv_add_audio);
        contentEdit = findViewById(R.id.et_text);
        attachmentList = findViewById(R.id.recyclerView);

        addPicView.setOnClickListener(this);
        addVideoView.setOnClickListener(this);
        addAudioView.setOnClickListener(this);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a non-OK code and is ignored here, so the handlers only read
        // data.getData() for completed picks.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                handleImageIntent(data);
            } else if (requestCode == REQUEST_PICK_VIDEO) {
                handleVideoIntent(data);
            } else if (requestCode == REQUEST_PICK_FILE) {
                handleFileIntent(data);
            }
        }
    }

    /**
     * Unlike the image and video handlers, this sets no logo.
     */
    private void handleFileIntent(Intent data) {
        // The content URI is resolved to a filesystem path, because the upload later reads each
        // attachment by path.
        String filePath = UriUtils.getRealPath(this, data.getData());
        FileInfoBean fileInfoBean = new FileInfoBean();
        fileInfoBean.setName(PathUtils.getFileName(filePath));
        fileInfoBean.setPath(filePath);
        attachments.add(fileInfoBean);
        attachmentAdapter.setNewData(attachments);
    }

    private void handleVideoIntent(Intent data) {
        String filePath = UriUtils.getRealPath(this, data.getData());
        // 获取视频的缩略图
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
        // extractThumbnail scales and centre-crops to 48x48; a 320x240 frame, for example, is
        // scaled to 64x48 and its middle 48 columns are kept.
        thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, 48, 48);

        FileInfoBean fileInfoBean = new FileInfoBean();
        fileInfoBean.setName(PathUtils.getFileName(filePath));
        fileInfoBean.setLogo(thumbnail);
        fileInfoBean.setPath(filePath);
        attachments.add(fileInfoBean);
        attachmentAdapter.setNewData(attachments);
    }


    private void handleImageIntent(Intent data) {
        String filePath = UriUtils.getRealPath(this, data.getData());


        // Compression is asynchronous, so the image only appears in the list once this callback
        // fires.
        ImageCompressor.compressPath(this, filePath, (result, savedPath, throwable) -> {
            onImageCompressed(filePath, result, savedPath, throwable);
        });
    }

    private void onImageCompressed(String path, boolean result, String savedPath, Throwable throwable) {
        // When compression fails, nothing is added for this pick.
        if (result) {
            // The compressed file at savedPath only supplies the thumbnail; the attachment itself
            // keeps the original picked path.
            Bitmap thumbnail = BitmapFactory.decodeFile(savedPath);
            thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, 48, 48);

            FileInfoBean fileInfoBean = new FileInfoBean();
            fileInfoBean.setName(PathUtils.getFileName(path));
            fileInfoBean.setLogo(thumbnail);
            fileInfoBean.setPath(path);
            attachments.add(fileInfoBean);
            attachmentAdapter.setNewData(attachments);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_pic:
                // The MIME filter limits the picker to images; the chosen URI comes back to
                // onActivityResult under REQUEST_PICK_IMAGE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                break;

            case R.id.tv_add_video:
                Intent videoIntent = new Intent(Intent.ACTION_GET_CONTENT);
                videoIntent.setType("video/*");
                startActivityForResult(videoIntent, REQUEST_PICK_VIDEO);
                break;

            case R.id.tv_add_audio: {
                Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                fileIntent.setType("*/*");
                startActivityForResult(fileIntent, REQUEST_PICK_FILE);
                break;
            }

            case R.id.tv_title_right: {
                // Publishing with no attachments does nothing; the task itself also checks for an
                // empty list.
                if (attachments.size() > 0) {
                    new UploadTask().execute();
                }
                break;
            }
        }
    }

    /**
     * Background upload whose Integer result encodes the outcome: 1 no network, 2 no attachments,
     * 3 failure, 4 success with returned file data.
     */
    private class UploadTask extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected Integer doInBackground(Void... voids) {
            // The network check runs first, so being offline yields 1 even when there are no
            // attachments.
            if (!NetworkUtils.isNetworkConnected(CirclePublishMessageActivity.this)) {
                return 1;
            }
            if(attachments.size() == 0) {
                return 2;
            }

            UploadHelper uploadHelper = new UploadHelper();
            Map<String, String> params = new HashMap<>();
            params.put("access_token", coreManager.getSelfStatus().accessToken);
            params.put("userId", "" + coreManager.getSelf().getUserId());
            params.put("validTime", "-1");

            // Paths are collected in attachment order and sent together in a single multi-file
            // upload request.
            List<String> files = new ArrayList<>();
            for (int i = 0; i < attachments.size(); i++) {
                files.add(attachments.get(i).getPath());
            }
            String response = uploadHelper.upload(coreManager.getConfig().uploadUrl, params, files);
            // A null or empty response counts as failure before any JSON parsing.
            if(TextUtils.isEmpty(response)) {
                return 3;   // 失败
            }
            UploadFileResult uploadFileResult = JSON.parseObject(response, UploadFileResult.class);
            // defaultParser judges the parsed result; when it returns false the method falls
            // through to the final return of 3.
            if(Result.defaultParser(CirclePublishMessageActivity.this, uploadFileResult, true)) {
                // A partial upload counts as failure: with 3 files sent and 2 reported successful,
                // the task returns 3.
                if(uploadFileResult.getSuccess() != uploadFileResult.getTotal()) {
                    return 3;
                }
                if(uploadFileResult.getData() != null) {
                    UploadFileResult.Data data = uploadFileResult.getData();

                    com.caldelin.jfsdk.core.util.ToastUtils.show("文件上传成功");

                    // && binds tighter than ||, so each null check guards only its own size call;
                    // one non-empty category is enough for success.
                    if (data.getImages() != null && data.getImages().size() > 0
                            || data.getAudios() != null && data.getAudios().size() > 0
                            || data.getVideos() != null && data.getVideos().size() > 0
                            || data.getOthers() != null && data.getOthers().size() > 0) {
                        return 4;
                    }
                }
            }
            // Reached when the parser rejects the result, data is null or every category list is
            // empty.
            return 3;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the dialog is visible for the
            // whole upload.
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Every branch dismisses the dialog; only the no-network code also shows a message.
            if(result == 1) {
                loadingDialog.dismiss();
                ToastUtil2.showNetError(mContext);
            } else if(result == 2) {
                loadingDialog.dismiss();
            } else if(result == 3) {
                loadingDialog.dismiss();
            } else {
                loadingDialog.dismiss();
            }

        }
    }
}
