/*
 * Stores uploaded data-URI images, submitted applications and surveys in ApplicationStore, and
 * moves the submitter's progress timeline in MessageEndpoints forward.
 */
package com.ralleto.qhd.stubserver;

import static com.ralleto.qhd.stubserver.AccountEndpoints.biz;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: image upload (a data URI), the application submit (防贫申请) and the
 * household survey submit (入户调查表), kept in {@link ApplicationStore}. Uploaded images are served
 * at /biz/image/{id}.
 */
public class FormEndpoints {

    static final String IMAGE_PATH = "/biz/image/";
    /** Fields an application can't do without. */
    static final String[] APPLY_REQUIRED = {"district_code", "town_code", "village_code", "huzhu_name", "huzhu_id_card"};

    static void register(StubServer server) {
        Accounts accounts = server.accounts;
        ApplicationStore store = server.applications;
        server.on("/biz/upload/image", (p, ex) -> accounts.byToken(p, ex) == null ? AccountEndpoints.TOKEN_EXPIRED : upload(store, p, ex));
        StubServer.Handler apply = (p, ex) -> {
            Accounts.Account a = accounts.byToken(p, ex);
            return a == null ? AccountEndpoints.TOKEN_EXPIRED : apply(store, server.messages, a, p);
        };
        server.on("/biz/apply/add_by_nh", apply);
        server.on("/biz/apply/add", apply);
        server.on("/biz/apply/ruhu_survey", (p, ex) -> accounts.byToken(p, ex) == null ? AccountEndpoints.TOKEN_EXPIRED : survey(store, server.messages, p));
        server.context(IMAGE_PATH, ex -> serveImage(store, ex));
    }

    static String upload(ApplicationStore store, Map<String, String> p, HttpExchange ex) {
        String image = p.get("image");
        int comma = image == null ? -1 : image.indexOf(";base64,");
        if (comma < 0 || !image.startsWith("data:")) {
            return biz("10201", "图片格式错误", null);
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(image.substring(comma + 8));
        } catch (IllegalArgumentException e) {
            return biz("10201", "图片格式错误", null);
        }
        // The image URL is built from the request's Host header, so it points back at whatever
        // address the client used.
        String prefix = "http://" + ex.getRequestHeaders().getFirst("Host") + IMAGE_PATH;
        ApplicationStore.Image stored = store.addImage(p.get("type"), image.substring(5, comma), bytes, prefix);
        JSONObject data = new JSONObject(true);
        data.put("id", stored.id);
        data.put("url", stored.url);
        return biz("00000", "上传成功", data);
    }

    static String apply(ApplicationStore store, MessageEndpoints messages, Accounts.Account account, Map<String, String> p) {
        for (String key : APPLY_REQUIRED) {
            if (p.get(key) == null || p.get(key).isEmpty()) {
                return biz("10202", "缺少" + key, null);
            }
        }
        List<String> imageIds = new ArrayList<>();
        // Each of the three ID photos must name a stored image; a missing param gives a null id,
        // which fails the check below with 10203.
        for (String key : new String[]{"apply_id_card_front", "apply_id_card_back", "apply_id_card_hold"}) {
            imageIds.add(p.get(key));
        }
        for (int i = 0; p.containsKey("argument_datum[" + i + "]"); i++) {
            imageIds.add(p.get("argument_datum[" + i + "]"));
        }
        for (String id : imageIds) {
            if (store.image(id) == null) {
                return biz("10203", "图片不存在", null);
            }
        }
        Map<String, String> fields = new LinkedHashMap<>(p);
        fields.remove("token");
        JSONObject data = new JSONObject();
        data.put("id", store.add(account, fields, imageIds).id);
        messages.applicationSubmitted(account);
        return biz("00000", "提交成功", data);
    }

    static String survey(ApplicationStore store, MessageEndpoints messages, Map<String, String> p) {
        ApplicationStore.Application a = store.get(p.get("apply_id"));
        if (a == null) {
            return biz("10204", "申请不存在", null);
        }
        Map<String, String> survey = new LinkedHashMap<>(p);
        survey.remove("token");
        synchronized (store) {
            a.survey = survey;
            a.state = ApplicationStore.STATE_SURVEYED;
            a.surveyTime = MessageEndpoints.now();
        }
        messages.applicationAdvanced(a.owner);
        JSONObject data = new JSONObject();
        data.put("id", a.id);
        return biz("00000", "提交成功", data);
    }

    static void serveImage(ApplicationStore store, HttpExchange ex) throws IOException {
        ApplicationStore.Image image = store.image(ex.getRequestURI().getPath().substring(IMAGE_PATH.length()));
        if (image == null) {
            StubServer.send(ex, 404, "{\"msg\":\"not found\"}");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", image.mime);
        ex.sendResponseHeaders(200, image.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(image.bytes);
        }
    }
}
