/*
 * Serves helpers the applications of their own village as households, and keeps help journals and
 * help requests in lists guarded by this object's lock.
 */
package com.ralleto.qhd.stubserver;

import static com.ralleto.qhd.stubserver.AccountEndpoints.biz;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Part of the stand-in server: helping households (开展帮扶). A helper (role "6") helps the households
 * that applied in the helper's village (the stored applications); each household's help journal
 * (帮扶日志) is kept here, newest first, with its photos (uploaded images); help requests (新建求助) are
 * kept too.
 */
public class HelpEndpoints {

    static final String ROLE_HELPER = "6";
    static final int PER_PAGE = 10;

    /** One journal entry; record_id is the household's application id. */
    public static class Journal {
        public String recordId, helpTime, helpDate, name, phone, content;
        public List<String> urls = new ArrayList<>();
    }

    /** The journals, oldest first. */
    public final List<Journal> journals = new ArrayList<>();
    /** The help requests: each request's params but the token. */
    public final List<Map<String, String>> seekRequests = new ArrayList<>();

    static HelpEndpoints register(StubServer server) {
        HelpEndpoints help = new HelpEndpoints();
        Accounts accounts = server.accounts;
        ApplicationStore store = server.applications;
        server.on("/biz/help/hu_list", (p, ex) -> {
            Accounts.Account a = accounts.byToken(p, ex);
            return a == null ? AccountEndpoints.TOKEN_EXPIRED : biz("00000", "成功", page(households(store, a), p));
        });
        server.on("/biz/help/journal_list", (p, ex) -> accounts.byToken(p, ex) == null
                ? AccountEndpoints.TOKEN_EXPIRED : help.journalList(store, p));
        server.on("/biz/help/journal_add", (p, ex) -> {
            Accounts.Account a = accounts.byToken(p, ex);
            return a == null ? AccountEndpoints.TOKEN_EXPIRED : help.journalAdd(store, a, p);
        });
        server.on("/biz/help/seek", (p, ex) -> accounts.byToken(p, ex) == null
                ? AccountEndpoints.TOKEN_EXPIRED : help.seek(p));
        return help;
    }

    /** The applications of the helper's village as households; none for other roles. */
    static List<Object> households(ApplicationStore store, Accounts.Account helper) {
        List<Object> list = new ArrayList<>();
        if (!ROLE_HELPER.equals(helper.roleId)) {
            return list;
        }
        for (ApplicationStore.Application app : store.all()) {
            if (helper.villageCode.equals(app.fields.get("village_code"))) {
                JSONObject hu = new JSONObject(true);
                hu.put("record_id", app.id);
                hu.put("huzhu_name", app.fields.get("huzhu_name"));
                hu.put("huzhu_id_card", app.fields.get("huzhu_id_card"));
                hu.put("user_type", app.fields.get("family_type"));
                hu.put("user_type_text", "1".equals(app.fields.get("family_type")) ? "建档立卡户" : "非建档立卡户");
                list.add(hu);
            }
        }
        return list;
    }

    /** The requested page (param page, from 1) of all, with its counters. */
    static JSONObject page(List<?> all, Map<String, String> p) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.get("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        // Example: with 23 rows, page 3 gives rows 20 to 22 and last_page 3, and page 5 gives an
        // empty list.
        int from = Math.min(all.size(), (page - 1) * PER_PAGE);
        JSONObject data = new JSONObject(true);
        data.put("current_page", page);
        data.put("data", all.subList(from, Math.min(all.size(), from + PER_PAGE)));
        data.put("last_page", Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE));
        data.put("per_page", PER_PAGE);
        data.put("total", all.size());
        return data;
    }

    synchronized String journalList(ApplicationStore store, Map<String, String> p) {
        if (store.get(p.get("record_id")) == null) {
            return biz("10301", "农户不存在", null);
        }
        List<Object> list = new ArrayList<>();
        for (int i = journals.size() - 1; i >= 0; i--) {
            Journal j = journals.get(i);
            if (j.recordId.equals(p.get("record_id"))) {
                JSONObject o = new JSONObject(true);
                o.put("help_time", j.helpTime);
                o.put("help_date", j.helpDate);
                o.put("name", j.name);
                o.put("phone", j.phone);
                o.put("help_content", j.content);
                o.put("accessory_url_list", j.urls.stream().map(u -> new JSONObject().fluentPut("url", u)).collect(Collectors.toList()));
                list.add(o);
            }
        }
        return biz("00000", "成功", page(list, p));
    }

    synchronized String journalAdd(ApplicationStore store, Accounts.Account helper, Map<String, String> p) {
        String recordId = p.get("record_id");
        if (store.get(recordId) == null) {
            return biz("10301", "农户不存在", null);
        }
        if (p.get("help_content") == null || p.get("help_content").trim().isEmpty()) {
            return biz("10302", "请输入帮扶内容", null);
        }
        Journal j = new Journal();
        for (int i = 0; p.containsKey("accessory[" + i + "]"); i++) {
            ApplicationStore.Image image = store.image(p.get("accessory[" + i + "]"));
            if (image == null) {
                return biz("10203", "图片不存在", null);
            }
            j.urls.add(image.url);
        }
        j.recordId = recordId;
        // help_time counts this household's earlier entries, so a household's third entry gets
        // "3".
        j.helpTime = String.valueOf(journals.stream().filter(o -> o.recordId.equals(recordId)).count() + 1);
        j.helpDate = LocalDate.now().toString();
        j.name = helper.trueName;
        j.phone = helper.telephone;
        j.content = p.get("help_content");
        journals.add(j);
        return biz("00000", "添加成功", new JSONObject().fluentPut("help_time", j.helpTime));
    }

    synchronized String seek(Map<String, String> p) {
        if (p.get("reason") == null || p.get("reason").trim().isEmpty()) {
            return biz("10303", "请输入求助原因", null);
        }
        Map<String, String> request = new LinkedHashMap<>(p);
        request.remove("token");
        seekRequests.add(request);
        return biz("00000", "提交成功", new JSONObject().fluentPut("id", seekRequests.size()));
    }
}
