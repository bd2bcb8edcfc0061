/*
 * Holds electronic forms and per-account progress in memory, registers one generated PDF route for
 * each line of the policy CSV at start, and answers the timeline and policy list requests from
 * these.
 */
package com.ralleto.qhd.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Part of the stand-in server: the Xinhu electronic application form (电子申请表), the progress timeline
 * of a household's own 防贫 application (申请处理进度), and the policy files (政策公开) with the PDFs
 * it serves at /files/policy/&lt;n&gt;.pdf.
 */
public class MessageEndpoints {

    public static final String POLICY_FILE = "stubs/server/policy-files.csv";
    /** The stages of a 防贫 application's review, in order; the last one closes it. */
    static final String[] STAGES = {"提交申请", "村级受理", "入户调查", "乡镇审核", "第三方核查", "县级审核", "审批公示", "审批完成"};

    /** One electronic application form as the Xinhu server holds it. */
    public static class ElectronicApplication {
        public String adminId;
        public Map<String, String> fields;
        public JSONArray familySituation;
    }

    /** The electronic application forms received, oldest first. */
    public final List<ElectronicApplication> electronicApplications = Collections.synchronizedList(new ArrayList<>());
    /** For each account with a 防贫 application: the time each review stage was reached, up to the current one. */
    private final Map<Accounts.Account, List<String>> progress = Collections.synchronizedMap(new WeakHashMap<>());

    static MessageEndpoints register(StubServer server) throws IOException {
        MessageEndpoints messages = new MessageEndpoints();
        Accounts accounts = server.accounts;
        server.on("/xinhu/application/submit", (p, exchange) -> messages.submitForm(accounts.byToken(p, exchange), p));
        server.on("/biz/apply/time_axis", (p, exchange) -> messages.timeAxis(accounts.byToken(p, exchange)));
        List<JSONObject> files = loadPolicyFiles(server);
        server.on("/biz/policy/list", (p, exchange) -> accounts.byToken(p, exchange) == null
                ? AccountEndpoints.TOKEN_EXPIRED : policyList(files, p));
        return messages;
    }

    String submitForm(Accounts.Account a, Map<String, String> p) {
        if (a == null || !a.userId.equals(p.get("adminid"))) {
            return AccountEndpoints.xinhu(199, "登录已失效", null);
        }
        if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("id_card", "").isEmpty()) {
            return AccountEndpoints.xinhu(201, "姓名和身份证号不能为空", null);
        }
        ElectronicApplication application = new ElectronicApplication();
        application.adminId = a.userId;
        application.fields = p;
        try {
            application.familySituation = JSON.parseArray(p.getOrDefault("family_situation", "[]"));
        } catch (RuntimeException e) {
            return AccountEndpoints.xinhu(202, "家庭成员格式错误", null);
        }
        electronicApplications.add(application);
        return AccountEndpoints.xinhu(200, "提交成功", null);
    }

    /** {@code a}'s 防贫 application is submitted now: its review starts at the first stage. */
    public void applicationSubmitted(Accounts.Account a) {
        List<String> times = new ArrayList<>();
        times.add(now());
        progress.put(a, times);
    }

    /** {@code a}'s application passes its current stage. */
    public void applicationAdvanced(Accounts.Account a) {
        List<String> times = progress.get(a);
        // Once all eight stage times are recorded, further advances are ignored.
        if (times != null && times.size() < STAGES.length) {
            times.add(now());
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The stages with the time each was reached ("----" for those still ahead); active is the current one. */
    String timeAxis(Accounts.Account a) {
        if (a == null) {
            return AccountEndpoints.TOKEN_EXPIRED;
        }
        JSONObject data = new JSONObject(true);
        List<String> times = progress.get(a);
        if (times != null) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < STAGES.length; i++) {
                JSONObject stage = new JSONObject(true);
                stage.put("name", STAGES[i]);
                stage.put("time", i < times.size() ? times.get(i) : "----");
                list.add(stage);
            }
            JSONObject axis = new JSONObject(true);
            // active is the index of the last stage reached; for example, three recorded times
            // give "2", which is 入户调查.
            axis.put("active", String.valueOf(times.size() - 1));
            axis.put("list", list);
            data.put("time_axis", axis);
        }
        return AccountEndpoints.biz("00000", "ok", data);
    }

    /** The policy files of {@link #POLICY_FILE}, each with the URL of the PDF the server serves for it. */
    static List<JSONObject> loadPolicyFiles(StubServer server) throws IOException {
        List<JSONObject> files = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of(POLICY_FILE), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", -1);
            String path = "/files/policy/" + (files.size() + 1) + ".pdf";
            String title = "Policy file " + (files.size() + 1) + ", " + f[3];
            server.on(path, (p, exchange) -> pdf(title));
            JSONObject file = new JSONObject(true);
            file.put("file_name", f[0]);
            file.put("policy_type", f[1]);
            file.put("department", f[2]);
            file.put("create_time", f[3]);
            file.put("file_url", "http://127.0.0.1:" + server.getPort() + path);
            files.add(file);
        }
        return files;
    }

    /** One page of the files of the asked type and department (either empty for all). */
    static String policyList(List<JSONObject> files, Map<String, String> p) {
        String type = p.getOrDefault("policy_type", "");
        String department = p.getOrDefault("department", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject file : files) {
            if ((type.isEmpty() || type.equals(file.getString("policy_type")))
                    && (department.isEmpty() || department.equals(file.getString("department")))) {
                found.add(file);
            }
        }
        return AccountEndpoints.biz("00000", "ok", HelpEndpoints.page(found, p));
    }

    /** A one-page PDF showing {@code text} (ASCII). */
    static String pdf(String text) {
        String content = "BT /F1 18 Tf 50 780 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // Each xref entry holds the offset of its object, taken as the character count so far,
            // which matches the byte count only for ASCII text.
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n").toString();
    }
}
