package com.ralleto.qhd.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Part of the stand-in server: the data summary (数据汇总) over the stored applications, paged and
 * filtered, and their deletion. The list answers biz callers (token) with the biz envelope and Xinhu
 * callers (cfrom, token, adminid) with the Xinhu envelope. A row is an application's fields (list
 * fields such as apply_reason[0] joined by ","), with its id, the householder as name and id_card,
 * the year (as given, else the year it was applied in), its check status ("1" once a review has
 * handled it) and the area names.
 */
public class DataEndpoints {

    static final int PER_PAGE = 10;
    /** The filters: request param, row field, and whether a part of the value matches. */
    static final String[][] FILTERS = {{"year", "year"}, {"district_code", "district_code"}, {"town_code", "town_code"},
            {"village_code", "village_code"}, {"huzhu_name", "huzhu_name", "part"}, {"huzhu_id_card", "huzhu_id_card", "part"},
            {"source", "source"}, {"check_status", "check_status"}};

    static void register(StubServer server) throws IOException {
        Map<String, String> areaNames = new HashMap<>();
        names(JSON.parseObject(Files.readString(Path.of(TeamEndpoints.AREA_FILE), StandardCharsets.UTF_8)).getJSONArray("list"), areaNames);
        server.on("/biz/data/summary_list", (p, ex) -> {
            Accounts.Account a = server.accounts.byToken(p, ex);
            boolean xinhu = p.containsKey("adminid");
            if (a == null || xinhu && !a.userId.equals(p.get("adminid"))) {
                return xinhu ? AccountEndpoints.xinhu(401, "登录已失效，请重新登录", null) : AccountEndpoints.TOKEN_EXPIRED;
            }
            JSONObject page = list(server.applications, areaNames, p);
            return xinhu ? AccountEndpoints.xinhu(200, "", page) : AccountEndpoints.biz("00000", "", page);
        });
        server.on("/xinhu/data/delete", (p, ex) -> {
            Accounts.Account a = server.accounts.byToken(p, ex);
            if (a == null || !a.userId.equals(p.get("adminid"))) {
                return AccountEndpoints.xinhu(401, "登录已失效，请重新登录", null);
            }
            for (String id : p.getOrDefault("data_id", "").split(",")) {
                server.applications.remove(id.trim());
            }
            return AccountEndpoints.xinhu(200, "删除成功", null);
        });
    }

    private static void names(JSONArray list, Map<String, String> into) {
        for (Object o : list) {
            JSONObject area = (JSONObject) o;
            into.put(area.getString("area_code"), area.getString("name"));
            if (area.getJSONArray("list") != null) {
                names(area.getJSONArray("list"), into);
            }
        }
    }

    static JSONObject row(ApplicationStore.Application a, Map<String, String> areaNames) {
        JSONObject row = new JSONObject(true);
        for (Map.Entry<String, String> f : a.fields.entrySet()) {
            int bracket = f.getKey().indexOf('[');
            String key = bracket < 0 ? f.getKey() : f.getKey().substring(0, bracket);
            row.put(key, bracket < 0 || !row.containsKey(key) ? f.getValue() : row.getString(key) + "," + f.getValue());
        }
        row.put("id", Integer.parseInt(a.id));
        row.put("name", a.fields.get("huzhu_name"));
        row.put("id_card", a.fields.get("huzhu_id_card"));
        row.putIfAbsent("year", a.applyTime.substring(0, 4));
        row.putIfAbsent("check_status", a.results.isEmpty() ? "0" : "1");
        row.put("district_name", areaNames.getOrDefault(a.fields.get("district_code"), ""));
        row.put("town_name", areaNames.getOrDefault(a.fields.get("town_code"), ""));
        row.put("village_name", areaNames.getOrDefault(a.fields.get("village_code"), ""));
        return row;
    }

    static JSONObject list(ApplicationStore store, Map<String, String> areaNames, Map<String, String> p) {
        List<JSONObject> rows = store.all().stream().map(a -> row(a, areaNames)).filter(row -> {
            for (String[] f : FILTERS) {
                String want = p.get(f[0]);
                String have = row.getString(f[1]);
                if (want != null && !want.isEmpty() && (have == null || (f.length > 2 ? !have.contains(want) : !have.equals(want)))) {
                    return false;
                }
            }
            return true;
        }).collect(Collectors.toList());
        int current = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        JSONObject page = new JSONObject(true);
        page.put("current_page", current);
        page.put("data", rows.stream().skip((long) (current - 1) * PER_PAGE).limit(PER_PAGE).collect(Collectors.toList()));
        page.put("last_page", Math.max(1, (rows.size() + PER_PAGE - 1) / PER_PAGE));
        page.put("per_page", PER_PAGE);
        page.put("total", rows.size());
        return page;
    }
}
