package com.ralleto.qhd.broadcast;

/**
 * Each action joins the package prefix to its suffix with no dot. Actions match exactly and
 * case-sensitively, so readAction and isReadAction are distinct.
 */
public class ChatBroadcastActions {

    public final static String readAction = "com.ralleto.qhdRead";


    /**
     * 改名
     */
    public final static String nameChangeAction = "com.ralleto.qhdNAME_CHANGE";

    /**
     * 清空所有聊天记录
     */
    public final static String typeDeleteAllAction = "com.ralleto.qhdTYPE_DELALL";

    public final static String sendMultiNotifyAction = "com.ralleto.qhdSEND_MULTI_NOTIFY";

    /**
     * 刷新收藏
     */
    public final static String collectionRefreshAction = "com.ralleto.qhdCollectionRefresh";


    public final static String noExecutableIntentAction = "com.ralleto.qhdNO_EXECUTABLE_INTENT";

    public final static String qcFinishAction = "com.ralleto.qhdQC_FINISH";

    /**
     * This suffix is lowercase, and changing its case makes a different action.
     */
    public final static String longPressAction = "com.ralleto.qhdlongpress";

    /**
     * 消息设为已读
     */
    public final static String isReadAction = "com.ralleto.qhdIsRead";

    public final static String multiLoginReadDeleteAction = "com.ralleto.qhdMULTI_LOGIN_READ_DELETE";

    public final static String typeInputAction = "com.ralleto.qhdTYPE_INPUT";

    /**
     * 消息撤回
     */
    public final static String msgBackAction = "com.ralleto.qhdMSG_BACK";


    public final static String refreshManagerAction = "com.ralleto.qhdREFRESH_MANAGER";


    public final static String singleDownAction = "com.ralleto.qhdsingledown";

    // 同步清空聊天记录
    public final static String syncCleanChatHistoryAction = "com.ralleto.qhdsync_clean_chat_history";

    /**
     * This and syncSelfDataNotifyAction share a stem but are separate actions.
     */
    public final static String syncSelfDataAction = "com.ralleto.qhdsync_self_data";

    public final static String syncSelfDataNotifyAction = "com.ralleto.qhdsync_self_data_notify";
}
