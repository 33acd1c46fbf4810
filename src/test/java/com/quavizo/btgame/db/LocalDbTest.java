/*
 * Checks the local stores that the app keeps on the device. SearchHistoryDb keeps one row per game
 * name, shows at most ten, and lists the newest first. MessageDb replaces a message saved again
 * with the same id and counts unread messages per type, while MessageDao inserts messages, marks
 * them read, looks them up and deletes them by mid.
 */
package com.quavizo.btgame.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalDbTest {

    @Test
    public void searchHistoryKeepsOneRowPerNameNewestFirst() {
        SearchHistoryDb.clearHistory();
        // Twelve names with times 1000 to 1011 are added, but only ten are expected back.
        for (int i = 0; i < 12; i++) {
            SearchHistoryDb.addHistory(new SearchHistoryItem("game" + i, 1000L + i, "" + i));
        }
        // game0 is added again with a later time, so it replaces its row and moves to the front
        // instead of adding an eleventh distinct name.
        SearchHistoryDb.addHistory(new SearchHistoryItem("game0", 5000L, "0"));
        List<SearchHistoryItem> shown = SearchHistoryDb.getRecentHistory();
        assertEquals(10, shown.size());
        assertEquals("game0", shown.get(0).getGameName());
        SearchHistoryDb.removeHistory("game0");
        // Once game0 is removed, game11 (time 1011) is the newest remaining entry.
        assertEquals("game11", SearchHistoryDb.getRecentHistory().get(0).getGameName());
        SearchHistoryDb.clearHistory();
        assertEquals(0, SearchHistoryDb.getRecentHistory().size());
    }

    @Test
    public void messagesCountUnreadAndReplaceByKey() {
        MessageBean2 kefu = new MessageBean2();
        kefu.setMessageId(7);
        kefu.setMessageType(5);
        kefu.setMsg("hello");
        kefu.setIsRead(0);
        MessageDb.saveMessage(kefu);
        // Saving the same message id 7 twice leaves a single row of type 5.
        MessageDb.saveMessage(kefu);
        assertEquals(1, MessageDb.getMessagesByType(5).size());
        assertEquals(1, MessageDb.getRecentUnreadCountDefault(5));
        // Unread counts are kept per message type, so type 6 reads 0.
        assertEquals(0, MessageDb.getRecentUnreadCountDefault(6));

        MessageBean alert = new MessageBean();
        alert.setMid("m1");
        alert.setComment_id(0);
        MessageDao.insert(alert);
        // The count is taken before and after marking, so rows left by other tests do not affect
        // the check.
        int unread = MessageDao.getUnreadCount();
        MessageDao.markAsRead("m1");
        assertEquals(unread - 1, MessageDao.getUnreadCount());
        assertNull(MessageDao.findByCommentId(0));
        // The inserted row is deleted so later runs start without it.
        MessageDao.delete("m1");
    }
}
