package com.ralleto.qhd.stubserver;

import static com.ralleto.qhd.stubserver.AccountEndpoints.im;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in server: the chat server's file upload, a multipart form with access_token and
 * the files. Each non-empty file is kept with the uploaded images ({@link ApplicationStore}, served at
 * /biz/image/{id}); the reply counts the files sent and taken and lists the URLs by kind (images,
 * audios, videos, others, from each file's content type).
 */
public class UploadEndpoints {

    private static final Pattern NAME = Pattern.compile("(?<!file)name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)");

    static void register(StubServer server) {
        server.on("/im/upload", (p, ex) -> upload(server, p, ex));
    }

    static String upload(StubServer server, Map<String, String> p, HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return im(0, "没有文件", null);
        }
        String body = new String(StubServer.readAll(ex.getRequestBody()), ISO_8859_1);
        Map<String, String> fields = new HashMap<>(p);
        List<String[]> files = new ArrayList<>();
        for (String part : body.split(Pattern.quote("--" + type.substring(b + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = new String(part.substring(0, head).getBytes(ISO_8859_1), UTF_8);
            String content = part.substring(head + 4, part.length() - 2);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            Matcher mime = TYPE.matcher(headers);
            if (fileName.find()) {
                files.add(new String[]{fileName.group(1), mime.find() ? mime.group(1).trim() : "application/octet-stream", content});
            } else if (name.find()) {
                fields.put(name.group(1), new String(content.getBytes(ISO_8859_1), UTF_8));
            }
        }
        if (server.accounts.byToken(fields, ex) == null) {
            return im(1030101, "访问令牌已失效", null);
        }
        JSONObject data = new JSONObject(true);
        for (String kind : new String[]{"images", "audios", "videos", "others"}) {
            data.put(kind, new JSONArray());
        }
        int success = 0;
        String prefix = "http://" + ex.getRequestHeaders().getFirst("Host") + FormEndpoints.IMAGE_PATH;
        for (String[] file : files) {
            if (file[2].isEmpty()) {
                continue;
            }
            String kind = file[1].startsWith("image/") ? "images" : file[1].startsWith("audio/") ? "audios"
                    : file[1].startsWith("video/") ? "videos" : "others";
            data.getJSONArray(kind).add(server.applications.addImage(file[0], file[1], file[2].getBytes(ISO_8859_1), prefix).url);
            success++;
        }
        return JSONObject.parseObject(im(1, null, data)).fluentPut("total", files.size()).fluentPut("success", success).toJSONString();
    }
}
