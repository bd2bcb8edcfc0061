package com.ralleto.qhd.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the stand-in server: the Xinhu office server's teams and the biz server's area tree.
 * A team is a tree of nodes (team, sub-department, its sub-groups), each with its members; a user
 * acts through the chat token the login stored as "xinhutoken". Calls that name no team (notice,
 * kick-out, management transfer; exit without team_id) act on the caller's first team; a team's
 * creator manages it. The area tree is the app's asset {@link #AREA_FILE} with province 13 and
 * city 1303 above its counties.
 */
public class TeamEndpoints {

    public static final String AREA_FILE = "src/main/assets/area_qhd.json";

    /** One node of a team tree; pid "0" is a team. */
    public static class Node {
        public String id, name, pid, code = "", remark = "", creator;
        public int sort;
        public final Set<String> members = new LinkedHashSet<>();
    }

    /** Every node by id, in creation order. */
    public final Map<String, Node> nodes = new LinkedHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);
    private final Accounts accounts;
    private final JSONObject areas;

    TeamEndpoints(Accounts accounts) throws IOException {
        this.accounts = accounts;
        JSONObject city = new JSONObject(true);
        city.put("area_code", "1303");
        city.put("name", "秦皇岛市");
        city.put("list", JSON.parseObject(Files.readString(Path.of(AREA_FILE), StandardCharsets.UTF_8)).getJSONArray("list"));
        JSONObject province = new JSONObject(true);
        province.put("area_code", "13");
        province.put("name", "河北省");
        province.put("list", List.of(city));
        areas = new JSONObject();
        areas.put("list", List.of(province));
    }

    static TeamEndpoints register(StubServer server) throws IOException {
        TeamEndpoints teams = new TeamEndpoints(server.accounts);
        server.on("/xinhu/team/list", teams.signedIn((a, p) -> AccountEndpoints.xinhu(200, "", teams.tree(a))));
        server.on("/xinhu/team/search", teams.signedIn((a, p) -> teams.search(p.getOrDefault("name", ""))));
        server.on("/xinhu/team/join", teams.signedIn(teams::join));
        server.on("/xinhu/team/create", teams.signedIn(teams::create));
        server.on("/xinhu/team/rename", teams.signedIn(teams::rename));
        server.on("/xinhu/team/notice", teams.signedIn(teams::notice));
        server.on("/xinhu/team/exit", teams.signedIn(teams::exit));
        server.on("/xinhu/team/kickout", teams.signedIn(teams::kickOut));
        server.on("/xinhu/team/transferManager", teams.signedIn(teams::transferManager));
        server.on("/xinhu/team/transferMember", teams.signedIn(teams::transferMember));
        server.on("/biz/area/listByPid", (p, exchange) -> teams.areaChildren(p.getOrDefault("pid", "0")));
        return teams;
    }

    interface SignedIn {
        String handle(Accounts.Account account, Map<String, String> params);
    }

    /** Checks the token (and that adminid is its user) before the call. */
    StubServer.Handler signedIn(SignedIn call) {
        return (p, exchange) -> {
            Accounts.Account a = accounts.byToken(p, exchange);
            if (a == null || !a.userId.equals(p.get("adminid"))) {
                return AccountEndpoints.xinhu(401, "登录已失效，请重新登录", null);
            }
            synchronized (this) {
                return call.handle(a, p);
            }
        };
    }

    private String fail(String msg) {
        return AccountEndpoints.xinhu(400, msg, null);
    }

    /** The ids of a node and of all nodes below it. */
    private List<String> subtree(String id) {
        List<String> ids = new ArrayList<>(List.of(id));
        for (int i = 0; i < ids.size(); i++) {
            for (Node n : nodes.values()) {
                if (n.pid.equals(ids.get(i))) {
                    ids.add(n.id);
                }
            }
        }
        return ids;
    }

    private boolean inTeam(String teamId, String userId) {
        return subtree(teamId).stream().anyMatch(id -> nodes.get(id).members.contains(userId));
    }

    /** The caller's first team, or null. */
    private Node firstTeam(Accounts.Account a) {
        return nodes.values().stream().filter(n -> n.pid.equals("0") && inTeam(n.id, a.userId)).findFirst().orElse(null);
    }

    private JSONObject json(Node n, boolean withPersons) {
        JSONObject o = new JSONObject(true);
        o.put("id", n.id);
        o.put("name", n.name);
        o.put("code", n.code);
        o.put("remark", n.remark);
        o.put("pid", n.pid);
        o.put("sort", n.sort);
        if (withPersons) {
            JSONArray persons = new JSONArray();
            for (String userId : n.members) {
                Accounts.Account m = accounts.findByUserId(userId);
                JSONObject person = new JSONObject(true);
                person.put("id", userId);
                person.put("name", m == null ? userId : m.trueName);
                person.put("avatar", "");
                persons.add(person);
            }
            o.put("persons", persons);
        }
        return o;
    }

    /** The nodes below parent: sub-groups (depth 1) with their members (depth 2). */
    private JSONArray children(Node parent, int depth) {
        JSONArray list = new JSONArray();
        nodes.values().stream().filter(n -> n.pid.equals(parent.id)).sorted((x, y) -> x.sort - y.sort).forEach(n -> {
            JSONObject o = json(n, true);
            if (depth == 1) {
                o.put("members", children(n, 2));
            }
            list.add(o);
        });
        return list;
    }

    /** The caller's teams as the app's TeamGroup tree. */
    JSONArray tree(Accounts.Account a) {
        JSONArray teams = new JSONArray();
        nodes.values().stream().filter(n -> n.pid.equals("0") && inTeam(n.id, a.userId)).forEach(n -> {
            JSONObject o = json(n, true);
            o.put("subGroups", children(n, 1));
            teams.add(o);
        });
        return teams;
    }

    String search(String name) {
        JSONArray found = new JSONArray();
        nodes.values().stream().filter(n -> n.pid.equals("0") && !name.isEmpty() && n.name.contains(name))
                .forEach(n -> found.add(json(n, false)));
        return AccountEndpoints.xinhu(200, "", found);
    }

    String join(Accounts.Account a, Map<String, String> p) {
        Node n = nodes.get(p.getOrDefault("team_id", ""));
        if (n == null) {
            return fail("团队不存在");
        }
        if (n.members.contains(a.userId)) {
            return fail("已在该团队中");
        }
        n.members.add(a.userId);
        return AccountEndpoints.xinhu(200, "加入成功", null);
    }

    String create(Accounts.Account a, Map<String, String> p) {
        String name = p.getOrDefault("name", "").trim();
        String pid = p.getOrDefault("pid", "0");
        Node parent = nodes.get(pid);
        if (name.isEmpty()) {
            return fail("团队名称不能为空");
        }
        if (!pid.equals("0") && parent == null) {
            return fail("上级部门不存在");
        }
        Node n = new Node();
        n.id = String.valueOf(nextId.incrementAndGet());
        n.name = name;
        n.pid = pid;
        n.creator = a.userId;
        n.code = p.getOrDefault("area_code5", parent == null ? "" : parent.code);
        n.sort = (int) nodes.values().stream().filter(x -> x.pid.equals(pid)).count();
        if (parent == null) {
            n.members.add(a.userId);
        }
        nodes.put(n.id, n);
        return AccountEndpoints.xinhu(200, "创建成功", List.of(json(n, true)));
    }

    String rename(Accounts.Account a, Map<String, String> p) {
        Node n = nodes.get(p.getOrDefault("team_id", ""));
        String name = p.getOrDefault("team_name", "").trim();
        if (n == null || name.isEmpty()) {
            return fail(n == null ? "团队不存在" : "团队名称不能为空");
        }
        n.name = name;
        return AccountEndpoints.xinhu(200, "修改成功", null);
    }

    /** The notice of the caller's team is its remark. */
    String notice(Accounts.Account a, Map<String, String> p) {
        Node team = firstTeam(a);
        String content = p.getOrDefault("content", "").trim();
        if (team == null || content.isEmpty() || content.length() > 500) {
            return fail(team == null ? "还没有加入团队" : "公告内容须为1到500字");
        }
        team.remark = content;
        return AccountEndpoints.xinhu(200, "保存成功", null);
    }

    /** The caller leaves team team_id (else its first team); its creator dissolves it. */
    String exit(Accounts.Account a, Map<String, String> p) {
        Node team = p.containsKey("team_id") ? nodes.get(p.get("team_id")) : firstTeam(a);
        if (team == null) {
            return fail("还没有加入团队");
        }
        List<String> ids = subtree(team.id);
        if (a.userId.equals(team.creator)) {
            ids.forEach(nodes::remove);
        } else {
            ids.forEach(id -> nodes.get(id).members.remove(a.userId));
        }
        return AccountEndpoints.xinhu(200, "退出成功", null);
    }

    /** The creator of the caller's first team removes member uid from it. */
    String kickOut(Accounts.Account a, Map<String, String> p) {
        Node team = firstTeam(a);
        String uid = p.getOrDefault("uid", "");
        if (team == null || !a.userId.equals(team.creator) || uid.equals(a.userId)) {
            return fail("没有权限");
        }
        if (!inTeam(team.id, uid)) {
            return fail("该成员不在团队中");
        }
        subtree(team.id).forEach(id -> nodes.get(id).members.remove(uid));
        return AccountEndpoints.xinhu(200, "操作成功", null);
    }

    /** The creator of the caller's first team hands its management to member uid. */
    String transferManager(Accounts.Account a, Map<String, String> p) {
        Node team = firstTeam(a);
        String uid = p.getOrDefault("uid", "");
        if (team == null || !a.userId.equals(team.creator)) {
            return fail("没有权限");
        }
        if (!inTeam(team.id, uid)) {
            return fail("该成员不在团队中");
        }
        team.creator = uid;
        return AccountEndpoints.xinhu(200, "转让成功", null);
    }

    /** The creator of a team moves its member uid into its node dept_id. */
    String transferMember(Accounts.Account a, Map<String, String> p) {
        Node dept = nodes.get(p.getOrDefault("dept_id", ""));
        Node team = dept;
        while (team != null && !team.pid.equals("0")) {
            team = nodes.get(team.pid);
        }
        String uid = p.getOrDefault("uid", "");
        if (team == null || !a.userId.equals(team.creator)) {
            return fail(team == null ? "部门不存在" : "没有权限");
        }
        if (!inTeam(team.id, uid)) {
            return fail("该成员不在团队中");
        }
        subtree(team.id).forEach(id -> nodes.get(id).members.remove(uid));
        dept.members.add(uid);
        return AccountEndpoints.xinhu(200, "转移成功", null);
    }

    /** An area code in its full 12-digit form (1303 and 130300000000 are both 秦皇岛市). */
    static String twelveDigits(String code) {
        return code.length() < 12 ? (code + "000000000000").substring(0, 12) : code;
    }

    /** The areas one level below pid ("0": the provinces), as {area_code, name} in a biz reply. */
    String areaChildren(String pid) {
        JSONArray found = new JSONArray();
        List<JSONArray> levels = new ArrayList<>(List.of(areas.getJSONArray("list")));
        if (pid.equals("0")) {
            found = levels.get(0);
        }
        for (int i = 0; i < levels.size(); i++) {
            for (Object o : levels.get(i)) {
                JSONObject area = (JSONObject) o;
                JSONArray list = area.getJSONArray("list");
                if (list != null) {
                    levels.add(list);
                    if (twelveDigits(area.getString("area_code")).equals(twelveDigits(pid))) {
                        found = list;
                    }
                }
            }
        }
        JSONArray data = new JSONArray();
        for (Object o : found) {
            JSONObject area = new JSONObject(true);
            area.put("area_code", Long.parseLong(((JSONObject) o).getString("area_code")));
            area.put("name", ((JSONObject) o).getString("name"));
            data.add(area);
        }
        return AccountEndpoints.biz("00000", "", data);
    }
}
