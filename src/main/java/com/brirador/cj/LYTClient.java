/*
 * Keeps a shared static table from request-code strings to message handlers, filled once by the
 * static block when the class loads. It also holds a lazily created singleton that owns a cached
 * thread pool for background tasks. The list getters group request codes by feature and build a
 * new list on each call. createSessionId orders two user ids with compare and hashes them into one
 * MD5 hex session id. getDeviceId returns the telephony id or a generated one kept in config, and
 * both it and getContext rely on setContext having been called.
 */
package com.brirador.cj;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.base.impl.BasicMessage;
import com.brirador.cj.base.impl.CMDMessage;
import com.brirador.cj.base.impl.CompoundMessage;
import com.brirador.cj.base.impl.CustomMessage;
import com.brirador.cj.base.impl.GroupActivityMessage;
import com.brirador.cj.base.impl.HandleBaseMessageImpl;
import com.brirador.cj.base.impl.MassAidesMessage;
import com.brirador.cj.base.impl.SynMessage;
import com.brirador.cj.base.impl.VotingMessage;
import com.brirador.cj.base.impl.chatroom.ChatRoomAddMemberMessge;
import com.brirador.cj.base.impl.chatroom.ChatRoomDeleteMemberMessage;
import com.brirador.cj.base.impl.chatroom.ChatRoomMemberExitMessage;
import com.brirador.cj.base.impl.chatroom.ChatRoomMemberUpdateInfo;
import com.brirador.cj.base.impl.chatroom.ChatRoomUpdateInfo;
import com.brirador.cj.base.impl.chatroom.CreateChatRoomMessage;
import com.brirador.cj.base.impl.chatroom.DeleteChatRoomMessage;
import com.brirador.cj.base.impl.group.AddGrouNoticeMessage;
import com.brirador.cj.base.impl.group.AddMemberMessage;
import com.brirador.cj.base.impl.group.CreateGroupMessage;
import com.brirador.cj.base.impl.group.DeleteGroupMessage;
import com.brirador.cj.base.impl.group.DeleteGroupNoticeMessage;
import com.brirador.cj.base.impl.group.DeleteMemberMessage;
import com.brirador.cj.base.impl.group.DeleteMessageWithGroupReadBurn;
import com.brirador.cj.base.impl.group.ExitMemberMessage;
import com.brirador.cj.base.impl.group.GrantGroupManagerMessage;
import com.brirador.cj.base.impl.group.GroupNormalModelMessage;
import com.brirador.cj.base.impl.group.GroupNoticeListMessage;
import com.brirador.cj.base.impl.group.GroupReadBurnModelMessage;
import com.brirador.cj.base.impl.group.ReceiveMessageType;
import com.brirador.cj.base.impl.group.SetDisturbMessage;
import com.brirador.cj.base.impl.group.SynGroupNoticeMessage;
import com.brirador.cj.base.impl.group.UpdateGroupInfoMessage;
import com.brirador.cj.base.impl.group.UpdateGroupMemberMessage;
import com.brirador.cj.base.impl.group.UpdateGroupOwnerMessage;
import com.brirador.cj.base.impl.lawyer.LawyerBombBoxMessage;
import com.brirador.cj.base.impl.lawyer.LawyerCommentMessage;
import com.brirador.cj.base.impl.lawyer.LawyerGiftMessage;
import com.brirador.cj.base.impl.lawyer.LawyerInteractiveMessage;
import com.brirador.cj.base.impl.lawyer.LawyerNoticeMessage;
import com.brirador.cj.base.impl.lawyer.LawyerPushMessage;
import com.brirador.cj.base.impl.lawyer.LawyertOrderMessage;
import com.brirador.cj.base.impl.user.ChangUserInfoMessage;
import com.brirador.cj.base.impl.user.ChangUserStateMessage;
import com.brirador.cj.base.impl.user.ChangUserStructureMessage;
import com.brirador.cj.base.impl.user.ExpiredUserMessage;
import com.brirador.cj.base.impl.user.ForcingUsersMessage;
import com.brirador.cj.base.impl.user.ModifyPasswordMessage;
import com.brirador.cj.base.impl.user.PunchCardMessage;
import com.brirador.cj.base.impl.user.PunchCardResultMessage;
import com.brirador.cj.bean.msg.LYTTimeUtils;
import com.brirador.cj.bean.msg.LYTUtils;
import com.brirador.cj.cj.config.LYTChatConfigManager;
import com.brirador.cj.impl.ClientImpl;
import com.brirador.cj.impl.LYTClientImpl;
import com.brirador.cj.utils.CJMd5Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LYTClient implements LYTClientImpl {

    /**
     * Public and shared by all instances, so other code can read or add handlers;
     * ConcurrentHashMap allows lookups from worker threads while entries change.
     */
    public static Map<String, HandleBaseMessageImpl> strategyMap = new ConcurrentHashMap<String, HandleBaseMessageImpl>();
    /**
     * Created lazily by get(). The constructor is public as well, so an instance made directly is
     * separate from this one and owns its own thread pool.
     */
    private static LYTClient mInstance;
    private static final Object mLock = new Object();
    private Context context;
    private BaseClient mBaseClient;
    /**
     * A cached pool starts threads on demand and reuses idle ones, with no fixed upper bound.
     */
    private final ExecutorService executor;

    static {
        // 请求码分别对应的操作处理器
        strategyMap.put("1001", new BasicMessage());
        // Each put creates its own handler instance, so codes mapped to the same class, such as
        // 1001 to 1006, still get separate objects.
        strategyMap.put("1002", new BasicMessage());
        strategyMap.put("1003", new BasicMessage());
        strategyMap.put("1004", new BasicMessage());
        strategyMap.put("1005", new BasicMessage());
        strategyMap.put("1006", new BasicMessage());
        strategyMap.put("1007", new CompoundMessage());
        strategyMap.put("1008", new BasicMessage());
        strategyMap.put("1009", new BasicMessage());
        strategyMap.put("1010", new BasicMessage());
        strategyMap.put("1011", new BasicMessage());
        strategyMap.put("1012", new MassAidesMessage());
        strategyMap.put("1013", new BasicMessage());
        strategyMap.put("1014", new BasicMessage());
        // Entries need not be in numeric order, because lookups are by key only.
        strategyMap.put("1016", new GroupActivityMessage());
        strategyMap.put("1018", new GroupActivityMessage());
        strategyMap.put("1015", new VotingMessage());
        strategyMap.put("1017", new VotingMessage());
        strategyMap.put("1998", new CMDMessage());
        // "0999" keeps its leading zero, so lookups must use the same four-character string; "999"
        // would be a different key.
        strategyMap.put("0999", new SynMessage());
        // 用户加群模块
        strategyMap.put("2501", new CreateGroupMessage());
        strategyMap.put("2502", new DeleteGroupMessage());
        strategyMap.put("2503", new AddMemberMessage());
        strategyMap.put("2504", new DeleteMemberMessage());
        strategyMap.put("2505", new ExitMemberMessage());
        strategyMap.put("2506", new UpdateGroupMemberMessage());
        strategyMap.put("2507", new UpdateGroupInfoMessage());//群描述
        strategyMap.put("2508", new UpdateGroupOwnerMessage());//群主
        strategyMap.put("2601", new ReceiveMessageType());//是否接受消息
        strategyMap.put("2602", new PunchCardMessage());//打卡
        strategyMap.put("2603", new PunchCardResultMessage());//打卡结果
        strategyMap.put("2509", new GrantGroupManagerMessage());//授权群管理
        // Key 2601 was already put above. This later put replaces that entry, so lookups for 2601
        // return SetDisturbMessage.
        strategyMap.put("2601", new SetDisturbMessage());
        strategyMap.put("2581", new AddGrouNoticeMessage());
        strategyMap.put("2582", new DeleteGroupNoticeMessage());
        strategyMap.put("2583", new SynGroupNoticeMessage());
        strategyMap.put("2580", new GroupNoticeListMessage());
        strategyMap.put("2591", new GroupReadBurnModelMessage());
        strategyMap.put("2592", new DeleteMessageWithGroupReadBurn());
        strategyMap.put("2593", new GroupNormalModelMessage());
        //用户操作模块
        strategyMap.put("2111", new ModifyPasswordMessage());
        strategyMap.put("2112", new ForcingUsersMessage());
        strategyMap.put("2100", new ChangUserStateMessage());
        strategyMap.put("2101", new ChangUserStateMessage());
        strategyMap.put("2102", new ChangUserStateMessage());
        strategyMap.put("2103", new ChangUserStateMessage());
        strategyMap.put("2104", new ChangUserStateMessage());
        strategyMap.put("2109", new ExpiredUserMessage());
        strategyMap.put("2110", new ChangUserInfoMessage());
        strategyMap.put("2301", new ChangUserStructureMessage());

        //chat room notice
        strategyMap.put("2201", new CreateChatRoomMessage());
        strategyMap.put("2202", new DeleteChatRoomMessage());
        strategyMap.put("2203", new ChatRoomAddMemberMessge());
        strategyMap.put("2204", new ChatRoomDeleteMemberMessage());
        strategyMap.put("2205", new ChatRoomMemberExitMessage());
        strategyMap.put("2206", new ChatRoomMemberUpdateInfo());
        strategyMap.put("2207", new ChatRoomUpdateInfo());

        strategyMap.put("3997", new LawyertOrderMessage());
        strategyMap.put("3999", new LawyerNoticeMessage());
        strategyMap.put("3996", new LawyerInteractiveMessage());
        strategyMap.put("3993", new LawyerBombBoxMessage());
        strategyMap.put("3995", new LawyerCommentMessage());
        strategyMap.put("3994", new LawyerPushMessage());
        strategyMap.put("3998", new LawyerGiftMessage());
        // Maps "3801" through "3810" inclusive, ten keys, each to its own BasicMessage; the key is
        // built by string concatenation, so i = 3801 gives "3801".
        for (int i = 3801; i <= 3810 ; i++) {
            strategyMap.put(i + "", new BasicMessage());
        }
        strategyMap.put("3899", new CustomMessage());
        strategyMap.put("3898", new CustomMessage());
    }

    /**
     * 执行任务
     */
    public void execute(Runnable command) {
        // execute runs tasks without a result on the shared pool, while submit below returns a
        // Future for tasks that produce one. Exceptions from an executed Runnable are not returned
        // to the caller.
        executor.execute(command);
    }



    /**
     * Each list getter builds a new ArrayList per call, so callers may change the returned list
     * without affecting later results.
     */
    public static List<String> getGrouList() {
        List<String> temp = new ArrayList<String>();
        temp.add("2501");
        temp.add("2502");
        temp.add("2201");
        temp.add("2202");
        return temp;
    }

    /**
     * Every call takes mLock, even after the instance exists, so get() creates the singleton at
     * most once across threads.
     */
    public static LYTClient get() {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new LYTClient();
            }
            return mInstance;
        }
    }

    public LYTClient() {
        executor = Executors.newCachedThreadPool();
    }

    /**
     * 执行任务
     */
    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }

    @Override
    public LYTClientImpl setConfig(String appId, String appKey, String appVersion) {
        return this;
    }

    /**
     * Stores the context as given; getDeviceId and getContext both read it.
     */
    @Override
    public void setContext(Context context) {
        this.context = context;
    }


    @Override
    public BaseClient getCJ() {
        return null;
    }

    @Override
    public CJClient init(ClientImpl clientImpl) {
        return null;
    }

    /**
     * 获取全局context
     */
    @Override
    public Context getContext() {
        // Null until setContext has run. The application context is returned, not the context
        // that was passed in.
        return null == context ? null : context.getApplicationContext();
    }

    /**
     * 聊天室通知
     */
    public final List<String> getChatRoomNoticeList() {
        List<String> temp = new ArrayList<String>();
        temp.add("2201");
        temp.add("2202");
        temp.add("2203");
        temp.add("2204");
        temp.add("2205");
        temp.add("2206");
        temp.add("2207");
        temp.add("2401");
        temp.add("2402");
        return temp;
    }

    /**
     * 群通知功能
     */
    public final List<String> getGroupNoticeList() {
        // Includes 2601, which resolves in strategyMap to SetDisturbMessage because of the second
        // put above.
        List<String> temp = new ArrayList<String>();

        temp.add("2501");
        temp.add("2502");
        temp.add("2503");
        temp.add("2504");
        temp.add("2505");
        temp.add("2506");
        temp.add("2507");
        temp.add("2508");
        temp.add("2601");
        temp.add("2509");
        return temp;
    }

    /**
     * 用户聊天消息
     */
    public static final List<String> getMessageList() {
        List<String> temp = new ArrayList<String>();
        temp.add("1001");
        temp.add("1002");
        temp.add("1003");
        temp.add("1004");
        temp.add("1005");
        temp.add("1006");
        temp.add("1007");
        temp.add("1008");
        temp.add("1009");
        temp.add("1011");
        temp.add("1012");
        temp.add("1013");
        temp.add("1014");
        return temp;
    }

    /**
     * 群公告消息
     */
    public final List<String> getAddNoticeList() {
        List<String> temp = new ArrayList<String>();
        temp.add("2581");
        temp.add("2582");
        temp.add("2583");
        temp.add("2580");
        return temp;
    }

    /**
     * 焚毁模式消息
     */
    public final List<String> getReadModelNoticeList() {
        List<String> temp = new ArrayList<String>();
        temp.add("2592");
        temp.add("2591");
        return temp;
    }


    /**
     * 同步的消息
     */
    public final static List<String> getSynList() {
        List<String> temp = new ArrayList<String>();
        temp.add("0999");
        return temp;
    }

    /**
     * 根据两个用户id按顺序拼接后生成会话id
     */
    public static String createSessionId(String myUserId, String toUserId) {
        // The id that compares lower goes first, and the original, unstripped ids are concatenated
        // and then MD5-hashed to hex. Example: "b2" and "a10" strip to lengths 2 and 3, so "b2" is
        // lower and the hashed text is "b2a10" whichever argument order is used. When the stripped
        // ids are equal, compare returns 1 both ways, so the result then depends on argument order
        // unless the ids are identical.
        String sessionId = null;
        int ret = compare(myUserId, toUserId);
        // compare only returns 1 or -1, and 1 puts toUserId first.
        if (ret > 0) {
            sessionId = toUserId + myUserId;
        } else {
            sessionId = myUserId + toUserId;
        }
        return CJMd5Utils.md5Hex(sessionId);
    }

    // 只比较字母和数字；长度相同且内容相同时返回1
    private static int compare(String str, String target) {

        int result = 1;
        // Characters other than ASCII letters and digits are removed first, so "a-1" becomes "a1"
        // and ids that differ only in such characters compare as equal. A null argument throws
        // NullPointerException here.
        str = str.replaceAll("[^0-9a-zA-Z]", "");
        target = target.replaceAll("[^0-9a-zA-Z]", "");
        // Length decides first, so "99" is lower than "100" even though '9' > '1'. Only equal
        // lengths reach the loop, which compares char values, so digits sort before uppercase
        // letters and uppercase before lowercase.
        if (str.length() > target.length()) {
            result = 1;
        } else if (str.length() < target.length()) {
            result = -1;
        } else {
            char[] str1 = str.toCharArray();
            char[] str2 = target.toCharArray();
            for (int i = 0; i < str1.length; i++) {
                if (str1[i] < str2[i]) {
                    result = -1;
                    break;
                } else if (str1[i] > str2[i]) {
                    result = 1;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Reads context, so setContext must have run first. When TelephonyManager gives no id, a saved
     * "deviceId" config value is reused. If that is empty too, one is built from the local time, a
     * literal "3" and LYTUtils.getRandom(8), then saved so later calls return the same value.
     */
    public String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        if (deviceId == null) {
            deviceId = LYTChatConfigManager.get().getStringKey("deviceId");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = LYTTimeUtils.getLocalTime() + "3" + LYTUtils.getRandom(8);
                LYTChatConfigManager.get().saveStringKey("deviceId", deviceId);
            }
        }
        Log.d("deviceId", "::" + deviceId);
        return deviceId;
    }


}
