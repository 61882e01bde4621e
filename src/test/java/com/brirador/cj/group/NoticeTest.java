/*
 * Checks that each notice call of the group manager, made as n1 in a group shared with n2, leaves
 * the matching row in n1's local notice table. localNotice reads that table straight from the
 * SQLite file and renders a row as "groupId readState". awaitLocalNotice polls until that text, or
 * "null" for no row, matches. Notices from the other user, and n1's read state set through
 * OtherUser, have no reply to wait on, so those steps rely on the polling.
 */
package com.brirador.cj.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import com.brirador.cj.CJClient;
import com.brirador.cj.OtherUser;
import com.brirador.cj.Reply;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.msg.LYTNotificationBody;
import com.brirador.cj.bean.msg.LYTZNotificationBody;
import com.brirador.cj.impl.GroupManagerImpl;
import com.dortevo.standin.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Group notices through getGroupManager(): add with attachments, list, get by id, change the
 * read state, delete; each kept in the user's local notice table under its group, also when
 * another member adds or deletes a notice or the user reads it elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @Test
    public void noticeJobsKeepTheLocalNotices() throws Exception {
        CJClient client = TestServers.login("n1");
        GroupManagerImpl groups = client.getGroupManager();
        Reply<LYTGroupInfo> group = new Reply<LYTGroupInfo>();
        groups.createGroup("Board", new ArrayList<String>(Arrays.asList("n2")), null).listener(group);
        String groupId = group.get().getGroupId();

        // both attachments are uploaded, then the notice names their URLs
        Reply<LYTZNotificationBody> added = new Reply<LYTZNotificationBody>();
        // file() writes each attachment into the cache directory and returns its path. addNotices
        // uploads both files before posting the notice.
        groups.addNotices("Meeting", "Friday at ten", Arrays.asList(file("agenda.txt", "1. budget"), file("map.txt", "room 4")), groupId).listener(added);
        LYTZNotificationBody notice = added.get();
        String id = notice.getNotificationId();
        String files = TestServers.imUrl().replace("antapi/", "files/");
        // The files prefix must appear at two different positions in the attachment text, one for
        // each uploaded file.
        assertTrue(notice.getAttach(), notice.getAttach().contains(files) && notice.getAttach().indexOf(files) != notice.getAttach().lastIndexOf(files));
        // A notice added by n1 is stored under its group with read state 0.
        awaitLocalNotice(id, groupId + " 0");
        // the notice's message body comes back whole from a parcel
        Parcel parcel = Parcel.obtain();
        new LYTNotificationBody(notice).writeToParcel(parcel, 0);
        // Rewinds so createFromParcel reads from the start. The copy is written to a second
        // parcel, and both byte arrays must be equal.
        parcel.setDataPosition(0);
        Parcel again = Parcel.obtain();
        LYTNotificationBody.CREATOR.createFromParcel(parcel).writeToParcel(again, 0);
        assertArrayEquals(parcel.marshall(), again.marshall());

        Reply<LYTZNotificationBody> plain = new Reply<LYTZNotificationBody>();
        groups.addNotices("Lunch", "at noon", groupId).listener(plain);
        plain.get();

        Reply<List<LYTZNotificationBody>> list = new Reply<List<LYTZNotificationBody>>();
        groups.getGroupNotices(groupId).listener(list);
        assertEquals(2, list.get().size());

        Reply<LYTZNotificationBody> one = new Reply<LYTZNotificationBody>();
        groups.getNoticeFromNoticeId(id).listener(one);
        assertEquals("Meeting", one.get().getTitle());
        // Fetching the notice by id leaves its local read state unchanged.
        assertEquals(groupId + " 0", localNotice(id));

        Reply<Object> read = new Reply<Object>();
        groups.modifyNoticeState(groupId, id).listener(read);
        read.get();
        // modifyNoticeState moves the local read state from 0 to 1.
        assertEquals(groupId + " 1", localNotice(id));

        Reply<Object> deleted = new Reply<Object>();
        groups.deleteNotice(groupId, id).listener(deleted);
        deleted.get();
        assertNull(localNotice(id));

        // another member's notice reaches n1 and is kept, read on n1's other device, deleted by n2
        String other = OtherUser.call("n2", "notice/add", "{\"targetId\":\"" + groupId + "\",\"title\":\"Party\"}")
                .getAsJsonObject().get("notificationId").getAsString();
        awaitLocalNotice(other, groupId + " 0");
        // The read mark is made through OtherUser as n1, as from another device, so the local row
        // changes through what the server pushes.
        OtherUser.call("n1", "notice/state", "{\"notificationId\":\"" + other + "\"}");
        awaitLocalNotice(other, groupId + " 1");
        OtherUser.call("n2", "notice/delete?notificationId=" + other, null);
        // String.valueOf turns a missing row's null into "null", which is how the deletion is
        // awaited.
        awaitLocalNotice(other, "null");
    }

    private static String file(String name, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file.getPath();
    }

    private static void awaitLocalNotice(final String id, final String expected) throws Exception {
        TestServers.awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(String.valueOf(localNotice(id)));
            }
        });
    }

    /** "groupId readState" of the notice in the local store, null when it isn't there. */
    private static String localNotice(String id) {
        // Opened read-only on each call, and closed in the finally block together with the cursor.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("cjsdk.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The table name joins GROUP_NOTICE, the appkey and the user id n1, so it only fits this
        // test's user.
        Cursor cursor = db.rawQuery("SELECT groupId, readState FROM \"GROUP_NOTICE" + TestServers.APPKEY + "n1\" WHERE notificationId=?", new String[]{id});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) + " " + cursor.getInt(1) : null;
        } finally {
            cursor.close();
            db.close();
        }
    }
}
