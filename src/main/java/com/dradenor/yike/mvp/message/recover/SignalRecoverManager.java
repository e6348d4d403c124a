/*
 * Puts incoming MediaMessages in packageId order before they reach MvpMessageDispatcher, through
 * one shared instance that init must prepare for each lesson. addMessage drops stale and duplicate
 * ids. It then hands a message to dispatchMessage, parks it in the sorted pending map, or, for
 * sig_no 34000, flushes the pending map up to that message. continueSend releases pending messages
 * only while their ids follow the last id stored in PackageIdCache; on a gap it starts a
 * MessageRecover over the missing range, whose result returns through endDiffTask or
 * reprocessMessages. enqueueMessage records each sent id as the new maximum and queues the
 * message, and the MessageSender thread drains that queue onto the main looper.
 */
package com.dradenor.yike.mvp.message.recover;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.Student_rangepackids;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.logcat.KeyValueBuilder;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.message.recover.data.NetGetter;
import com.dradenor.yike.mvp.message.recover.data.PackageIdCache;
import com.dradenor.yike.mvp.plugin.ppt.recover.PageRecoverManager;
import com.dradenor.yike.mvp.util.PenEventFilter;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 1、私有PackageId管理，每个课程唯一一份
 * 2、重复消息、无用消息的过滤
 * 3、丢失消息的恢复
 */
public class SignalRecoverManager {
    public static final Logger logger = new Logger("SignalRecover", true);

    /**
     * Created eagerly and never replaced; init and release reset its state for each lesson
     * instead.
     */
    private static SignalRecoverManager instance = new SignalRecoverManager();

    public static SignalRecoverManager getInstance() {
        return instance;
    }
    private SignalRecoverManager() {
    }
    /**
     * 消息管理，重复判断
     */
    private LinkedList<Long> handledPackageIds;
    /**
     * 直发列表
     */
    private LinkedBlockingQueue<MediaMessage> messageQueue = new LinkedBlockingQueue<>();
    /**
     * 待定列表，主线程
     */
    private TreeMap<Long, MediaMessage> pendingMessages;
    /**
     * 恢复任务
     */
    private MessageRecover diffTask;
    private LiveBaseActivity activity;
    public String courseId, lessonId;
    private MessageSender sendThread;
    private Handler handler;
    /**
     * Calls release first, so a previous lesson's thread, queue and diff task are dropped; it does
     * not start the sender thread, which needs a separate startSendThread call.
     */
    public void init(LiveBaseActivity activity, String courseId, String lessonId) {
        release();

        //直播页面
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        //自分配消息id
        handledPackageIds = new LinkedList<>();
        messageQueue = new LinkedBlockingQueue<>();
        pendingMessages = new TreeMap<>();
        handler = new Handler(Looper.getMainLooper());

        logger.e("PageRecover_Message", new KeyValueBuilder("diff恢复管理初始化")
                .append2("lessonId", lessonId)
                .append2("courseId", courseId)
                .build());
        // Reopens the entry points that release closed.
        released = false;
    }

    /**
     * Starts at most one sender; after release has nulled sendThread, a later call starts a fresh
     * thread.
     */
    public void startSendThread() {
        logger.e("PageRecover_Message","启动消息发送线程");
        if (sendThread == null) {
            sendThread = new MessageSender();
            sendThread.start();
        }
    }

    private boolean released = false;

    /**
     * 各种消息进入这里，进入恢复判断后再排队发送
     */
    public void addMessage(MediaMessage message) {
        if (released) {
            logger.e("PageRecover_Message","addMessage release 后调用");
            return;
        }
        // This is the last id passed to enqueueMessage, which saves it before queueing.
        long packageId = PackageIdCache.getMaxId(lessonId);
        if(!PenEventFilter.isPenSignal(message)) {
            logger.e("PageRecover_Message","onMediaInfo add, msg = " + message);
        }
        // Ids below the last sent id are dropped; an id equal to it passes here and is left to the
        // duplicate check.
        if (message.packageId < packageId) {
            logger.e("PageRecover_Message","packageId 不正确, " +
                    " packageId: " + message.packageId +
                    " , lastId: " + packageId);
            return;
        }
        // Still null before the first init, so messages arriving then are dropped.
        if (handledPackageIds == null) {
            return;
        }
        //重复消息过滤
        if (handledPackageIds.contains(message.packageId)) {
            logger.e("PageRecover_Message","add msg 过滤重复");
            return;
        }
        handledPackageIds.add(message.packageId);
        //管理数量，移除100个
        if (handledPackageIds.size() > 200) {
            for (int i = 0; i < 100; i++) {
                handledPackageIds.remove(0);
            }
        }
        dumpPendingMap("add Message当前");
        //进入恢复流程，先查看
        if (PageRecoverManager.getInstance().isRecovering()) {
            //待定时收到空白白板信号34000，结束当前课件恢复，开始新状态
            //普通信号，先放入待定列表
            if (isSpecialSignal(message)) {
                PageRecoverManager.getInstance().stopTask();
                flushPendingUpTo(message);
            } else {
                pendingMessages.put(message.packageId, message);
                //超过50条，开始审核真伪

                if (pendingMessages.size() > 50) {
                    PageRecoverManager.getInstance().autoComplete();
                }
            }
        } else {
            //非恢复流程
            if (isSpecialSignal(message)) {
                //空白白板信号34000，启动强制恢复
                //此刻把待定列表先全部发送
                flushPendingUpTo(message);
            } else {
                //判断是否能直接生效
                dispatchMessage(message);
            }
        }
    }

    //目前只有空白白板信号才有高度34000
    public static boolean isSpecialSignal(MediaMessage message) {
        // Only sig_no 34000 counts as special.
        return message.sig_no == 34000;
    }

    /**
     * Drops any running diff task, calls initRecover, sends pending messages up to and including
     * this one, then empties the whole map, so entries with larger ids are removed unsent.
     */
    private void flushPendingUpTo(MediaMessage message) {
        if (released) {
            logger.e("PageRecover_Message","startNewStatus release 后调用");
            return;
        }
        if (diffTask != null) {
            diffTask.release();
            diffTask = null;
        }
        //放入这条
        pendingMessages.put(message.packageId, message);
        PageRecoverManager.getInstance().initRecover();
        dumpPendingMap("开始新状态：待发送");
        //统一发送
        for(Map.Entry<Long, MediaMessage> entry : pendingMessages.entrySet()) {
            // TreeMap iteration runs in ascending key order, so messages are enqueued by id; ids
            // above the special message are skipped here.
            if(entry.getKey() <= message.packageId) {
                enqueueMessage(entry.getValue());
            }
        }
        pendingMessages.clear();
    }

    /**
     * 判断是否直接发送，还是进入恢复流程
     */
    private void dispatchMessage(MediaMessage message) {
        if (released) {
            logger.e("PageRecover_Message","judgeSend release 后调用");
            return;
        }
        //恢复任务进行中，交给恢复任务
        if (diffTask != null) {
            // While a diff task runs, new messages go to it instead of to the pending map.
            diffTask.addSignal(message);
        } else {
            //放入待定列表
            pendingMessages.put(message.packageId, message);
            //判断可以
            continueSend();
        }
    }

    public void enqueueMessage(MediaMessage message) {
        if (released) {
            logger.e("PageRecover_Message","sendMessage release 后调用");
            return;
        }
        if(!PenEventFilter.isPenSignal(message)) {
            ComponentLogger.error("PageRecover_Message","onMediaInfo 发送中, save packId:" + message.packageId + ", sign_no:" + message.sig_no);
        }
        // Saved before queueing so the next getMaxId in continueSend sees this id; that is what
        // lets continueSend advance one id at a time. No ordering check happens here, so callers
        // must pass messages in id order.
        PackageIdCache.saveMaxId(lessonId,message.packageId);
        try {
            // The queue is built with the default constructor and is unbounded, so put never waits
            // for space.
            messageQueue.put(message);
        } catch (InterruptedException e) {
            ComponentLogger.error("PageRecover_Message","消息队列添加内容失败 " + e.getMessage());
        }
    }
    /**
     * 开始消息恢复
     */
    public void startDiffTask(long startPackId, long endPackId) {
        if (released) {
            logger.e("PageRecover_Message","startDiffTask release 后调用");
            return;
        }
        logger.e("PageRecover_Message","diff恢复步骤1：启动一个diffTask任务，task null:" + (diffTask == null));
        //之前的task放弃
        if (diffTask != null) {
            diffTask.release();
            diffTask = null;
        }
        //开始新的diff任务
        diffTask = new MessageRecover();
        diffTask.startRecover(startPackId, endPackId);
    }


    /**
     * 补全一个半区间段，更多内容存在
     */
    public void reprocessMessages(TreeMap<Long, MediaMessage> messageList) {
        //消息通道依然开放，直接发送diff数据
        ArrayList<MediaMessage> tempList = new ArrayList<>();
        // Values are copied in ascending id order and the input map is cleared before each message
        // passes through addMessage's filters again. diffTask is released only after this loop, so
        // non-special messages that reach dispatchMessage during it go to the still-running task.
        for (Map.Entry<Long, MediaMessage> entry : messageList.entrySet()) {
            tempList.add(entry.getValue());
        }
        messageList.clear();
        for (MediaMessage msg: tempList) {
            addMessage(msg);
        }
        if (diffTask != null) {
            diffTask.release();
            diffTask = null;
        }
    }

    /**
     * 结束恢复，这里已经完整
     *
     * @param diffResult diff得到的新消息列表
     * @param originEnd  原始开区间 (start, end) 的end 这里不包含
     */
    public void endDiffTask(TreeMap<Long, MediaMessage> diffResult, long originEnd) {
        // A null map means release ran after the task started, so the result is ignored.
        if (pendingMessages == null) {
            return;
        }
        //恢复失败
        if (diffResult == null) {
            //抛弃
            diffTask.release();
            diffTask = null;
            return;
        }
        //合并diffList和pendingList
        for (Map.Entry<Long, MediaMessage> entry : diffResult.entrySet()) {
            pendingMessages.put(entry.getKey(), entry.getValue());
        }
        diffTask.release();
        diffTask = null;

        dumpPendingMap("endDiffTask，新的内容");

        long maxId = PackageIdCache.getMaxId(lessonId+"");
        ComponentLogger.error("PageRecover","endDiffTask，读取最大id = " + maxId);
        // First pass: drops pending ids at or below the last sent id without sending them.
        fetchUpTo(maxId, null);
        ComponentLogger.error("PageRecover_Message","endDiffTask，删除小的 maxId = " + maxId);
        ComponentLogger.error("PageRecover_Message","endDiffTask，删除要发送的 maxId = " + originEnd);
        // Second pass, -1 meaning none: sends ids up to originEnd. Example: max 10, pending
        // {11,12,13,14,20}, originEnd 15 → 11 to 14 are enqueued and max becomes 14.
        if(originEnd != -1) {
            fetchUpTo(originEnd, new Callback<MediaMessage>() {
                @Override
                public void callback(MediaMessage msg) {
                    handleMessage(msg);
                }
                public void handleMessage(MediaMessage msg) {
                    enqueueMessage(msg);
                }
            });
        }
        //强制重新开始判断
        continueSend();
    }

    /**
     * 继续发送或者恢复，不定时执行
     * 待定列表必须保持连续
     */
    public void continueSend() {
        if (released) {
            logger.e("PageRecover_Message","continueSendMessage release 后调用");
            return;
        }
        //判断后面的段落是否可以接上
        dumpPendingMap("send message list:");
        // Example: max 10, pending {9,11,12,15} → 9 is dropped, 11 and 12 are sent, and 15 starts
        // startDiffTask(13, 15) and ends the loop.
        while (pendingMessages.size() > 0) {
            long maxId = PackageIdCache.getMaxId(lessonId);
            // The first TreeMap entry holds the smallest pending id.
            Map.Entry<Long, MediaMessage> entry = pendingMessages.entrySet().iterator().next();
            //要发送的就是后面一条
            if (entry.getKey() == maxId + 1) {
                ComponentLogger.error("PageRecover","send message，读取最大id = " + maxId + "，直接发送");
                pendingMessages.remove(entry.getKey());
                enqueueMessage(entry.getValue());
                continue;
            }
            //数据间存在空隙，进行恢复
            if (entry.getKey() >= maxId + 1) {
                ComponentLogger.error("PageRecover","send message，读取最大id = " + maxId + "，恢复");
                startDiffTask(maxId + 1, entry.getKey());
                break;
            }
            //过时数据，直接吞了
            ComponentLogger.error("PageRecover","send message，读取最大id = " + maxId + "，跳过");
            pendingMessages.remove(entry.getKey());
        }

    }
    /**
     * Keys are collected first and removed afterwards, because removing from a TreeMap during
     * iteration without the iterator's remove throws ConcurrentModificationException. The break is
     * valid because keys ascend. A null callback means removal only; otherwise each removed
     * message is passed to it in ascending order.
     */
    private void fetchUpTo(long fetchId, Callback<MediaMessage> callback) {
        Iterator<Map.Entry<Long, MediaMessage>> iter = pendingMessages.entrySet().iterator();
        ArrayList<Long> tempList = new ArrayList<>();
        while (iter.hasNext()) {
            long key = iter.next().getKey();
            if (key <= fetchId) {
                tempList.add(key);
            } else {
                break;
            }
        }
        for (long id : tempList) {
            MediaMessage msg = pendingMessages.remove(id);
            if(callback != null) {
                callback.callback(msg);
            }
        }
    }


    private void dumpPendingMap(String where) {
        // Runs only in debug builds.
        if (AppContextHolder.isDebug()) {
            ComponentLogger.error("PageRecover_Message","【输出map，开始，来源 = [" + where + "]");
            Iterator<Map.Entry<Long, MediaMessage>> iter = pendingMessages.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Long, MediaMessage> entry = iter.next();
                ComponentLogger.error("PageRecover_Message","key = " + entry.getKey() + ", value = " + entry.getValue());
            }
            ComponentLogger.error("PageRecover_Message","输出map，结束】");
        }
    }

    public void release() {
        logger.e("PageRecover_Message", new KeyValueBuilder("diff恢复管理释放")
                .append2("lessonId", lessonId)
                .append2("courseId", courseId)
                .build());
        activity = null;
        if (handledPackageIds != null) {
            handledPackageIds.clear();
            handledPackageIds = null;
        }
        if (messageQueue != null) {
            messageQueue.clear();
        }
        if (pendingMessages != null) {
            pendingMessages.clear();
            pendingMessages = null;
        }
        if (handler != null) {
            // Discards dispatch runnables already posted to the main looper but not yet run.
            handler.removeCallbacksAndMessages(null);
        }
        if (sendThread != null) {
            // The interrupt makes the blocked take() throw, which ends the sender loop.
            sendThread.interrupt();
            sendThread = null;
        }
        activity = null;
        if (diffTask != null) {
            diffTask.release();
            diffTask = null;
        }
        // From here addMessage, enqueueMessage, continueSend and the diff and flush methods return
        // early until the next init.
        released = true;
    }

    /**
     * 进入对应的page
     */
    public void selectPage(long pageId) {
        // After release, activity is null and this does nothing; pageId is narrowed to int.
        if (activity instanceof MvpHost) {
            ((MvpHost) activity).getController().getPageController().selectPage((int) pageId);
        }
    }

    /**
     * 根据packageid区间，请求对应的区间包
     */
    public NetGetter<Student_rangepackids> requestPackIds(String startPage, String endPage,
                                                          final NetGetter.ResultCallback<Student_rangepackids> callback) {
        // Builds the request from the stored lessonId and courseId plus the given bounds and
        // returns the getter.
        return new NetGetter<>(activity,
                Student_rangepackids.Input.buildInput(lessonId + "", courseId + "", startPage, endPage),
                callback);
    }

    /**
     * Moves messages from the blocking queue onto the main thread.
     */
    public class MessageSender extends Thread{
        @Override
        public void run() {
            super.run();
            while (true) {
                try {
                    // Blocks until a message is available.
                    final MediaMessage message = messageQueue.take();
                    // The main Looper runs posts in FIFO order, so dispatch keeps the order of the
                    // queue.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!PenEventFilter.isPenCode(message.sig_no)) {
                                ComponentLogger.error("PageRecover_Message","onMediaInfo 发送成功, packId:" + message.packageId + ", sign_no:" + message.sig_no);
                            }
                            if (MvpMessageDispatcher.getInstance() != null) {
                                MvpMessageDispatcher.getInstance().dispatchVideoMessage(message);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // The only exit from the loop.
                    ComponentLogger.error("PageRecover_Message","消息队列取内容失败 " + e.getMessage());
                    //被release中断，结束线程
                    return;
                }
            }
        }
    }
}
