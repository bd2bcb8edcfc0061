/*
 * Builds every server endpoint once per instance by plain string concatenation in the constructor;
 * nothing is validated or encoded. The fields stay public and non-final, so they can be reassigned
 * after construction. Besides biz/ and im/, many paths start with xinhu/, among them the team,
 * area, data-delete and application-submit calls.
 */
package com.ralleto.qhd;

import android.content.Context;

/**
 * The servers' URLs: each is the one setting {@code api_base_url} (a string resource) plus a path.
 * Biz server paths start with biz/, the chat server's with im/.
 */
public class AppConfig {

    public String bizLoginUrl;
    public String loginUrl;
    public String bizRegisterUrl;
    public String registerUrl;
    public String friendListUrl;
    public String applicationFormUrl;
    public String timeAxisUrl;
    public String policyListUrl;
    public String uploadImageUrl;
    public String BIZ_SERVER_APPLY_USER_TYPE_1;
    public String BIZ_SERVER_APPLY_DEFAULT;
    public String submitRuhuSurveyUrl;
    public String helpHuListUrl, helpJournalListUrl, helpJournalAddUrl, SEEK_HELP_SUBMIT;
    public String ruhuCheckListUrl, nonghuCheckListUrl, cunjiPingyiListUrl, applyDetailUrl;
    public String rejectUrlRoleThree, rejectUrlRoleFour, applyRejectUrl, submitToXianUrl, submitToZhenUrl;
    public String teamListUrl, teamSearchUrl, teamJoinUrl, teamCreateUrl, TEAM_RENAME, teamNoticeUrl, exitTeamUrl;
    public String kickOutUrl, teamQrCodeUrl, AREA_LIST, AREA_LIST_BY_PID, transferManagerUrl, transferMemberUrl;
    public String authorizationUrl;
    public String shareAuthUrl;
    public String dataSummaryListUrl, deleteDataUrl;
    public String uploadUrl;

    public AppConfig(Context context) {
        // The base is appended to directly, so the resource must end with a slash: a base ending
        // in api would yield apibiz/login.
        String base = context.getString(R.string.api_base_url);
        bizLoginUrl = base + "biz/login";
        // Login and registration each have two endpoints, a biz/ one and an im/ one, and the
        // caller decides which to call.
        loginUrl = base + "im/user/login";
        bizRegisterUrl = base + "biz/register";
        registerUrl = base + "im/user/register";
        friendListUrl = base + "im/friends/list";
        applicationFormUrl = base + "xinhu/application/submit";
        timeAxisUrl = base + "biz/apply/time_axis";
        policyListUrl = base + "biz/policy/list";
        uploadImageUrl = base + "biz/upload/image";
        // Upper-case names such as this one are ordinary instance fields, set from the same base
        // as the rest.
        BIZ_SERVER_APPLY_USER_TYPE_1 = base + "biz/apply/add_by_nh";
        BIZ_SERVER_APPLY_DEFAULT = base + "biz/apply/add";
        submitRuhuSurveyUrl = base + "biz/apply/ruhu_survey";
        helpHuListUrl = base + "biz/help/hu_list";
        helpJournalListUrl = base + "biz/help/journal_list";
        helpJournalAddUrl = base + "biz/help/journal_add";
        SEEK_HELP_SUBMIT = base + "biz/help/seek";
        ruhuCheckListUrl = base + "biz/apply/ruhu_check_list";
        nonghuCheckListUrl = base + "biz/apply/nonghu_check_list";
        cunjiPingyiListUrl = base + "biz/apply/cunji_pingyi_list";
        applyDetailUrl = base + "biz/apply/detail";
        rejectUrlRoleThree = base + "biz/apply/reject_by_zhen";
        rejectUrlRoleFour = base + "biz/apply/reject_by_cun";
        applyRejectUrl = base + "biz/apply/reject";
        submitToXianUrl = base + "biz/apply/submit_to_xian";
        submitToZhenUrl = base + "biz/apply/submit_to_zhen";
        teamListUrl = base + "xinhu/team/list";
        teamSearchUrl = base + "xinhu/team/search";
        teamJoinUrl = base + "xinhu/team/join";
        teamCreateUrl = base + "xinhu/team/create";
        TEAM_RENAME = base + "xinhu/team/rename";
        teamNoticeUrl = base + "xinhu/team/notice";
        exitTeamUrl = base + "xinhu/team/exit";
        kickOutUrl = base + "xinhu/team/kickout";
        teamQrCodeUrl = base + "xinhu/team/qrcode";
        // AREA_LIST and AREA_LIST_BY_PID sit under different prefixes, xinhu/ and biz/.
        AREA_LIST = base + "xinhu/area/list";
        AREA_LIST_BY_PID = base + "biz/area/listByPid";
        dataSummaryListUrl = base + "biz/data/summary_list";
        deleteDataUrl = base + "xinhu/data/delete";
        transferManagerUrl = base + "xinhu/team/transferManager";
        transferMemberUrl = base + "xinhu/team/transferMember";
        // The im/open/ endpoints share the im/ prefix with the chat login, register and upload
        // paths.
        authorizationUrl = base + "im/open/authorization";
        shareAuthUrl = base + "im/open/shareAuth";
        uploadUrl = base + "im/upload";
    }
}
