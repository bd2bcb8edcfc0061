/*
 * Builds the summary rows from the stored applications on every request, then filters and pages
 * them in memory; deletion removes the listed ids from the store.
 */
package com.ralleto.qhd.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Part of the stand-in server: the data summary (数据汇总) over the stored applications, paged and
 * filtered, and their deletion. The list answers biz callers (token) with the biz envelope and Xinhu
 * callers (cfrom, token, adminid) with the Xinhu envelope. A row is an application's fields (list
 * fields such as apply_reason[0] joined by ","), with its id, the householder as name and id_card,
 * the year (as given, else the year it was applied in), its check status ("1" once a review has
 * handled it), the member count, the labels of its apply reasons and what the review lists give
 * (the sex from the ID card, the area names).
 */
public class DataEndpoints {

    /** The filters: request param, row field, and whether a part of the value matches. */
    static final String[][] FILTERS = {{"year", "year"}, {"district_code", "district_code"}, {"town_code", "town_code"},
            {"village_code", "village_code"}, {"huzhu_name", "huzhu_name", "part"}, {"huzhu_id_card", "huzhu_id_card", "part"},
            {"source", "source"}, {"check_status", "check_status"}};

    /** The labels of the apply reasons, by the codes the apply form sends as apply_reason. */
    static final Map<String, String> REASONS = Map.of("0", "无", "10", "因病", "20", "因学", "30", "因灾", "40", "因残",
            "50", "因突发事件", "60", "因产业失败", "70", "因就业不稳", "80", "因疫情影响", "100", "其他");

    static void register(StubServer server, ReviewEndpoints review) {
        server.on("/biz/data/summary_list", (p, ex) -> {
            Accounts.Account a = server.accounts.byToken(p, ex);
            boolean xinhu = p.containsKey("adminid");
            if (a == null || xinhu && !a.userId.equals(p.get("adminid"))) {
                return xinhu ? AccountEndpoints.xinhu(401, "登录已失效，请重新登录", null) : AccountEndpoints.TOKEN_EXPIRED;
            }
            JSONObject page = list(server.applications, review, p);
            return xinhu ? AccountEndpoints.xinhu(200, "", page) : AccountEndpoints.biz("00000", "", page);
        });
        server.on("/xinhu/data/delete", (p, ex) -> {
            Accounts.Account a = server.accounts.byToken(p, ex);
            if (a == null || !a.userId.equals(p.get("adminid"))) {
                return AccountEndpoints.xinhu(401, "登录已失效，请重新登录", null);
            }
            // Unknown or blank ids in data_id are skipped, so deletion always answers success.
            for (String id : p.getOrDefault("data_id", "").split(",")) {
                server.applications.remove(id.trim());
            }
            return AccountEndpoints.xinhu(200, "删除成功", null);
        });
    }

    static JSONObject row(ApplicationStore.Application a, ReviewEndpoints review) {
        JSONObject row = new JSONObject(true);
        for (Map.Entry<String, String> f : a.fields.entrySet()) {
            int bracket = f.getKey().indexOf('[');
            String key = bracket < 0 ? f.getKey() : f.getKey().substring(0, bracket);
            row.put(key, bracket < 0 || !row.containsKey(key) ? f.getValue() : row.getString(key) + "," + f.getValue());
        }
        row.putAll(review.row(a));
        row.put("name", a.fields.get("huzhu_name"));
        row.put("id_card", a.fields.get("huzhu_id_card"));
        row.put("sex", "男".equals(row.getString("sex_text")) ? 1 : 2);
        row.put("number", a.fields.get("family_member_num"));
        row.put("apply_reason_text", Arrays.stream(row.getString("apply_reason").split(",")).filter(REASONS::containsKey)
                .map(REASONS::get).collect(Collectors.joining(",")));
        row.putIfAbsent("year", a.applyTime.substring(0, 4));
        row.putIfAbsent("check_status", a.results.isEmpty() ? "0" : "1");
        return row;
    }

    static JSONObject list(ApplicationStore store, ReviewEndpoints review, Map<String, String> p) {
        List<JSONObject> rows = store.all().stream().map(a -> row(a, review)).filter(row -> {
            for (String[] f : FILTERS) {
                String want = p.get(f[0]);
                String have = row.getString(f[1]);
                if (want != null && !want.isEmpty() && (have == null || (f.length > 2 ? !have.contains(want) : !have.equals(want)))) {
                    return false;
                }
            }
            return true;
        }).collect(Collectors.toList());
        return HelpEndpoints.page(rows, p);
    }
}
