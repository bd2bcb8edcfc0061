/*
 * Logs in as staff, seeds the local database with one friend and two messages to that friend, then
 * runs the chat backup. The backup screen's button opens SelectChatActivity, and tapping the
 * friend's row starts the transfer. The test waits for the backup screen to finish and checks that
 * the chat server received both messages in their send order.
 */
package com.ralleto.qhd.ui.backup;

import static com.ralleto.qhd.testing.LoginSession.await;
import static com.ralleto.qhd.testing.LoginSession.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ralleto.qhd.R;
import com.ralleto.qhd.bean.Friend;
import com.ralleto.qhd.bean.message.ChatMessage;
import com.ralleto.qhd.db.dao.FriendDao;
import com.ralleto.qhd.db.dao.ChatMessageDao;
import com.ralleto.qhd.stubserver.ChatServer;
import com.ralleto.qhd.testing.LoginSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupHistoryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LoginSession.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LoginSession.stopServer();
    }

    @Test
    public void aSelectedChatsMessagesReachTheChatServerAndTheBackupCloses() {
        LoginSession.loginStaff();
        // The staff user id from the server is the owner key for the friend and message rows saved
        // below.
        String self = server.accounts.find(LoginSession.STAFF).userId;
        Friend friend = new Friend();
        friend.setUserId("f1");
        friend.setNickName("王乡镇");
        FriendDao.getInstance().saveFriends(self, Collections.singletonList(friend));
        for (int i = 1; i <= 2; i++) {
            ChatMessage message = new ChatMessage();
            message.setPacketId("backup" + i);
            message.setContent("第" + i + "条");
            // Send times differ by one, so message 1 precedes message 2.
            message.setDoubleTimeSend(1700000000 + i);
            ChatMessageDao.getInstance().saveMessage(self, "f1", message);
        }

        BackupHistoryActivity backup = Robolectric.buildActivity(BackupHistoryActivity.class).setup().get();
        backup.findViewById(R.id.btnSelectChat).performClick();
        // The chat picker is built from the intent the backup screen's button queued.
        SelectChatActivity select = Robolectric.buildActivity(SelectChatActivity.class, shadowOf(backup).getNextStartedActivity()).setup().get();
        // The list is reached as the first child of the content view.
        ListView chats = (ListView) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
        // Rows are the friends' nicknames, so row 0 is the seeded friend.
        assertEquals("王乡镇", chats.getAdapter().getItem(0));
        shadowOf(chats).performItemClick(0);

        // The backup screen finishes once the transfer is done, and by then the picker must have
        // finished too.
        await(backup::isFinishing);
        assertTrue(select.isFinishing());
        List<String> sent = ChatServer.getInstance().messagesTo(self);
        // Only the last two messages received for self are checked, so any earlier ones do not
        // matter, but these two must arrive in send order.
        assertEquals("第1条", JSON.parseObject(sent.get(sent.size() - 2)).getString("content"));
        assertEquals("第2条", JSON.parseObject(sent.get(sent.size() - 1)).getString("content"));
    }
}
