/*
 * Builds a multipart form from text fields and file paths, posts it synchronously with OkHttp, and
 * returns the reply body as text. Network errors and replies without a 2xx code both return null.
 */
package com.ralleto.qhd.util;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files with form fields as one multipart POST. It blocks: call it off the main thread.
 */
public class UploadHelper {

    /**
     * One client per helper, so repeated uploads through one helper share its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();

    /** The reply's body, or null when the upload fails. Each file goes as a part "files", typed by its name. */
    public String upload(String url, Map<String, String> params, List<String> filePaths) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Each map entry becomes one text part, in the map's iteration order.
            body.addFormDataPart(param.getKey(), param.getValue());
        }
        for (String path : filePaths) {
            File file = new File(path);
            // The type is guessed from the extension, e.g. a.jpg gives image/jpeg. An unknown
            // extension falls back to application/octet-stream.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            body.addFormDataPart("files", file.getName(),
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        }
        // execute() blocks until the reply arrives. Try-with-resources closes the response, which
        // releases its connection.
        try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            // isSuccessful means a 2xx status code.
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
