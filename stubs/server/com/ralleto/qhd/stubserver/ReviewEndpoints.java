package com.ralleto.qhd.stubserver;

import static com.ralleto.qhd.stubserver.AccountEndpoints.biz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the stand-in server: the review of the applications in {@link ApplicationStore}. Three paged
 * lists (入户勘察, 农户初核, 村级评议), each pending ("0") or done ("1") for the caller's role, an
 * application's details, and the rejects and submits that move it from one review stage to the next:
 * village check (role 4) → village review (role 4) → township check (role 3) → county. The survey list
 * stands beside them: pending until the household survey is in.
 */
public class ReviewEndpoints {

    /** Multi-choice fields that the details give as one comma-joined text. */
    static final String[] JOINED = {"car_info", "house_info", "family_important_expenditure", "apply_reason"};

    private final ApplicationStore store;
    private final MessageEndpoints messages;
    private final Map<String, String> areaNames = new HashMap<>();

    ReviewEndpoints(ApplicationStore store, MessageEndpoints messages) throws IOException {
        this.store = store;
        this.messages = messages;
        String json = new String(Files.readAllBytes(Path.of(TeamEndpoints.AREA_FILE)), StandardCharsets.UTF_8);
        addNames(JSON.parseObject(json).getJSONArray("list"));
    }

    private void addNames(JSONArray list) {
        for (Object o : list == null ? new JSONArray() : list) {
            JSONObject area = (JSONObject) o;
            areaNames.put(area.getString("area_code"), area.getString("name"));
            addNames(area.getJSONArray("list"));
        }
    }

    interface Action {
        String act(Accounts.Account caller, Map<String, String> params);
    }

    static ReviewEndpoints register(StubServer server) throws IOException {
        ReviewEndpoints review = new ReviewEndpoints(server.applications, server.messages);
        Map<String, Action> actions = new HashMap<>();
        actions.put("/biz/apply/ruhu_check_list", (a, p) -> review.list(p, a, "ruhu_check_status",
                x -> x.stage != null && ApplicationStore.STATE_SUBMITTED.equals(x.state),
                x -> ApplicationStore.STATE_SURVEYED.equals(x.state), null));
        actions.put("/biz/apply/nonghu_check_list", (a, p) -> {
            String stage = "4".equals(a.roleId) ? ApplicationStore.STAGE_CUN : "3".equals(a.roleId) ? ApplicationStore.STAGE_ZHEN : "";
            return review.list(p, a, "check_status", x -> stage.equals(x.stage), x -> x.results.containsKey(stage), stage);
        });
        actions.put("/biz/apply/cunji_pingyi_list", (a, p) -> review.list(p, a, "check_status",
                x -> ApplicationStore.STAGE_PINGYI.equals(x.stage), x -> x.results.containsKey(ApplicationStore.STAGE_PINGYI),
                ApplicationStore.STAGE_PINGYI));
        actions.put("/biz/apply/detail", (a, p) -> review.detail(p.get("apply_id")));
        actions.put("/biz/apply/reject_by_zhen", (a, p) -> review.reject(a, "3", ApplicationStore.STAGE_ZHEN, p));
        actions.put("/biz/apply/reject_by_cun", (a, p) -> review.reject(a, "4", ApplicationStore.STAGE_CUN, p));
        actions.put("/biz/apply/reject", (a, p) -> review.reject(a, "4", ApplicationStore.STAGE_PINGYI, p));
        actions.put("/biz/apply/submit_to_xian", (a, p) -> review.submit(a, "3", p));
        actions.put("/biz/apply/submit_to_zhen", (a, p) -> review.submit(a, "4", p));
        actions.forEach((path, action) -> server.on(path, (p, ex) -> {
            Accounts.Account a = server.accounts.byToken(p, ex);
            return a == null ? AccountEndpoints.TOKEN_EXPIRED : action.act(a, p);
        }));
        return review;
    }

    /** One page of the applications that are pending (status "0") or done, matching the filters. */
    String list(Map<String, String> p, Accounts.Account a, String statusKey, Predicate<ApplicationStore.Application> pending,
                Predicate<ApplicationStore.Application> done, String stage) {
        boolean wantDone = "1".equals(p.get(statusKey));
        List<JSONObject> rows = new ArrayList<>();
        synchronized (store) {
            for (ApplicationStore.Application x : store.all()) {
                if ((wantDone ? done : pending).test(x) && matches(x, p)) {
                    JSONObject row = row(x);
                    row.put("check_result", stage == null ? null : x.results.get(stage));
                    rows.add(row);
                }
            }
        }
        return biz("00000", "ok", HelpEndpoints.page(rows, p));
    }

    /** Area codes, ID card and source match exactly, the name in part, the year by the apply time. */
    static boolean matches(ApplicationStore.Application x, Map<String, String> p) {
        for (String key : new String[]{"district_code", "town_code", "village_code", "huzhu_id_card", "source"}) {
            String want = p.get(key);
            if (want != null && !want.isEmpty() && !want.equals(x.fields.get(key))) {
                return false;
            }
        }
        String name = p.get("huzhu_name"), year = p.get("year");
        return (name == null || x.fields.getOrDefault("huzhu_name", "").contains(name))
                && (year == null || year.isEmpty() || x.applyTime.startsWith(year));
    }

    /** An application as the lists give it (the fields PersonInfo reads). */
    JSONObject row(ApplicationStore.Application x) {
        JSONObject row = new JSONObject(true);
        row.put("id", Integer.parseInt(x.id));
        row.put("huzhu_name", x.fields.get("huzhu_name"));
        String idCard = x.fields.getOrDefault("huzhu_id_card", "");
        row.put("huzhu_id_card", idCard);
        row.put("sex_text", idCard.length() == 18 ? ((idCard.charAt(16) - '0') % 2 == 1 ? "男" : "女") : "");
        row.put("apply_time", x.applyTime);
        row.put("ruhu_check_start_time", x.surveyTime);
        row.put("source", x.fields.get("source"));
        row.put("source_text", "1".equals(x.fields.get("source")) ? "农户申请" : "代为申请");
        row.put("apply_reason", joined(x, "apply_reason"));
        row.put("district_name", areaNames.getOrDefault(x.fields.get("district_code"), ""));
        row.put("town_name", areaNames.getOrDefault(x.fields.get("town_code"), ""));
        row.put("village_name", areaNames.getOrDefault(x.fields.get("village_code"), ""));
        return row;
    }

    static String joined(ApplicationStore.Application x, String key) {
        List<String> values = new ArrayList<>();
        for (int i = 0; x.fields.containsKey(key + "[" + i + "]"); i++) {
            values.add(x.fields.get(key + "[" + i + "]"));
        }
        return String.join(",", values);
    }

    /** Every field of the application, its multi-choices joined, with the URLs of its images. */
    String detail(String id) {
        JSONObject data;
        synchronized (store) {
            ApplicationStore.Application x = store.get(id);
            if (x == null) {
                return biz("10204", "申请不存在", null);
            }
            data = new JSONObject(true);
            x.fields.forEach((k, v) -> {
                if (!k.contains("[")) {
                    data.put(k, v);
                }
            });
            for (String key : JOINED) {
                data.put(key, joined(x, key));
            }
            data.putAll(row(x));
            for (String key : new String[]{"apply_id_card_front", "apply_id_card_back", "apply_id_card_hold"}) {
                ApplicationStore.Image image = store.image(x.fields.get(key));
                data.put(key + "_url", image == null ? null : image.url);
            }
            JSONArray datums = new JSONArray();
            for (int i = 0; x.fields.containsKey("argument_datum[" + i + "]"); i++) {
                ApplicationStore.Image image = store.image(x.fields.get("argument_datum[" + i + "]"));
                JSONObject datum = new JSONObject(true);
                datum.put("id", image == null ? null : image.id);
                datum.put("url", image == null ? null : image.url);
                datums.add(datum);
            }
            data.put("argument_datum_list", datums);
        }
        return biz("00000", "ok", data);
    }

    /** The caller of {@code role} rejects the application waiting at {@code stage}: it leaves the review. */
    String reject(Accounts.Account a, String role, String stage, Map<String, String> p) {
        synchronized (store) {
            ApplicationStore.Application x = store.get(p.get("apply_id"));
            if (!role.equals(a.roleId) || x == null || !stage.equals(x.stage)) {
                return biz("10205", "无权处理该申请", null);
            }
            x.results.put(stage, "2");
            x.rejectReason = p.get("reasons");
            x.stage = null;
        }
        return biz("00000", "驳回成功", null);
    }

    /** The caller of {@code role} passes each of apply_ids[i] on from the stage it waits at to the next. */
    String submit(Accounts.Account a, String role, Map<String, String> p) {
        List<String> stages = List.of(ApplicationStore.STAGE_CUN, ApplicationStore.STAGE_PINGYI,
                ApplicationStore.STAGE_ZHEN, ApplicationStore.STAGE_XIAN);
        List<String> ours = "4".equals(role) ? stages.subList(0, 2) : stages.subList(2, 3);
        synchronized (store) {
            List<ApplicationStore.Application> chosen = new ArrayList<>();
            for (int i = 0; p.containsKey("apply_ids[" + i + "]"); i++) {
                ApplicationStore.Application x = store.get(p.get("apply_ids[" + i + "]"));
                if (!role.equals(a.roleId) || x == null || !ours.contains(x.stage)) {
                    return biz("10205", "无权处理该申请", null);
                }
                chosen.add(x);
            }
            if (chosen.isEmpty()) {
                return biz("10206", "请选择申请", null);
            }
            for (ApplicationStore.Application x : chosen) {
                x.results.put(x.stage, "1");
                x.stage = stages.get(stages.indexOf(x.stage) + 1);
                messages.applicationAdvanced(x.owner);
            }
        }
        return biz("00000", "提交成功", null);
    }
}
