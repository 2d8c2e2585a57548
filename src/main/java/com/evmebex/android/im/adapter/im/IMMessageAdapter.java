/*
 * Backs a chat screen's list view with one conversation's messages, kept in a single list ordered
 * oldest first. Reads from the message store run on a private background thread through a work
 * handler. That handler posts the results to a second handler on the adapter's creating thread,
 * which splices whole batches into the list and calls notifyDataSetChanged. Alongside the list the
 * adapter keeps the newest sender extension data per user and, for group chats, the owner and
 * admin ids used to label rows. Callers start with initData, page older history with loadMore, and
 * call destroyWorkHandler to stop the background thread.
 */
package com.evmebex.android.im.adapter.im;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.R;
import com.evmebex.android.core.IVolleyRequestResult;
import com.evmebex.android.core.services.entitys.V2GroupAdminsEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.core.utils.ToastUtil;
import com.evmebex.android.im.entity.IMImageUrl;
import com.evmebex.android.im.entity.ImageMessageContent;
import com.evmebex.android.im.entity.MessageImageUrls;
import com.evmebex.android.im.entity.UserExt;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.utils.PersonalGroupDataUtils;
import com.evmebex.android.widget.ChatListView;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.Conversation;
import com.evmebex.im.sdk.util.MessageStore;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMMessageAdapter extends BaseAdapter {
    private static final String TAG = IMMessageAdapter.class.getSimpleName();
    private Context context;
    private Activity activity;
    private ChatListView listView;
    private Conversation conversation;
    /**
     * Read by getView and changed mostly by MessageHandler. The first element is the oldest loaded
     * message and supplies the start timestamp for the next older page.
     */
    private List<ChatContentMessage> messageList;
    private Comparator<ChatContentMessage> messageComparator;
    /**
     * Created with no looper argument, so it is bound to the looper of the thread that constructs
     * the adapter. Queued list changes and selections run there in posting order.
     */
    private Handler handler;
    private HandlerThread workThread;
    /**
     * Runs on workThread's looper. Every message store read done by refreshList, loadMoreMessages
     * and the initial load happens here, off the constructing thread.
     */
    private Handler workHandler;
    private String chatTarget;
    private ChatConsts.ChatType chatType;
    private String groupOwnerId;
    /**
     * Stays null until queryGroupOwnerAdminInfo succeeds. getView only passes it on once
     * groupOwnerId is non-empty.
     */
    private List<String> groupAdminIds;
    /**
     * Keyed by the sender id as a string, holding the newest UserExt seen for that sender. It is
     * synchronized because the work thread and caller threads both write to it through
     * mergeAttrib.
     */
    private Map<String, UserExt> mapAttrib;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException
     * here. The constructing thread needs a looper because the MessageHandler is built on it.
     */
    public IMMessageAdapter(Context context, ChatListView listView, Conversation conversation, String chatTarget, ChatConsts.ChatType chatType) {
        super();
        this.context = context;
        this.activity = (Activity)context;
        this.listView = listView;
        this.conversation = conversation;
        this.chatTarget = chatTarget;
        this.chatType = chatType;

        messageList = new ArrayList<>();
        messageComparator = new MessageComparator();
        handler = new MessageHandler();
        workThread = new HandlerThread("WorkThread");

        mapAttrib = Collections.synchronizedMap(new HashMap<String, UserExt>());

        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that has not started.
        workThread.start();
        workHandler = new WorkHandler(workThread.getLooper());
    }

    public void initData() {
        // The first page is read and posted asynchronously. The list stays empty until
        // MessageHandler handles HANDLER_MSG_INITDATA.
        workHandler.obtainMessage(ChatConsts.WORK_HANDLER_MSG_INIT_DATA).sendToTarget();
    }

    public void loadMore() {
        if (workHandler != null) {
            workHandler.obtainMessage(ChatConsts.WORK_HANDLER_MSG_LOAD_MORE).sendToTarget();
        }
    }

    /**
     * Runs on the work thread. It fetches the page older than the current first message and then
     * always completes the pull-to-refresh, whether a page was found or not.
     */
    private void loadMoreMessages() {
        if (conversation == null) {
            refreshComplete();
        } else {
            String startTimestamp;
            // With an empty list the start timestamp is null, which the initial load also passes
            // when it asks for the newest page.
            if (messageList.isEmpty()) {
                startTimestamp = null;
            } else {
                startTimestamp = messageList.get(0).getTimestampStr();
            }

            List<ChatContentMessage> newMessages = MessageStore.getChatMessages(context, conversation.getId(), startTimestamp, ChatConsts.MESSAGE_PAGE_SIZE);
            // The batch goes through appendMessages with needSort false, so MessageHandler
            // reverses it and inserts it at the front of the list.
            if (newMessages != null && !newMessages.isEmpty()) {
                synchronized (messageList) {
                    appendMessages(newMessages, false);
                }

                if (newMessages.size() > 0) {
                    // After 500 ms the list selects position batch size plus one. For a page of 20
                    // that is position 21, near where the reading position was before the prepend.
                    refreshSeekTo(newMessages.size() + 1, 500);
                }

                refreshComplete();
            } else {
                // An empty or null result means no older history. Pull-to-refresh is disabled so
                // loadMore is not triggered again.
                ToastUtil.show(activity, context.getResources().getString(R.string.a_0933));
                refreshComplete();
                listView.setRefreshable(false);
            }
        }
    }

    /**
     * Only the list insertion is deferred to the handler, where the message goes at the end
     * without sorting. Sender attributes are merged at once on the calling thread.
     */
    public synchronized void appendMessage(ChatContentMessage message) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.obj = message;
            msg.what = ChatConsts.HANDLER_MSG_ONMESGSAVED;
            handler.sendMessage(msg);
        }
        mergeAttrib(message);
    }

    /**
     * onRefreshComplete is marshalled to the UI thread because loadMoreMessages calls this from
     * the work thread.
     */
    private void refreshComplete() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                }
            });
        }
    }

    /**
     * Keeps only the newest extension data per sender. If stored time is 1000 and the message
     * timestamp is 900, the method returns and the entry is unchanged. At 1000 or above, a
     * non-empty ext replaces it with its time set to the message timestamp. An empty ext never
     * changes the map, even when the message is newer.
     */
    private synchronized void mergeAttrib(ChatContentMessage message) {
        String userId = String.valueOf(message.getSenderId());
        if (mapAttrib.containsKey(userId)) {
            UserExt oldAttrib = mapAttrib.get(userId);
            if(oldAttrib.getTime() > message.getTimestamp()){
                return;
            }
        }
        if (!StringUtils.isEmptyOrNull(message.getExt())) {
            UserExt userExt = JSON.parseObject(message.getExt(), UserExt.class);
            userExt.setTime(message.getTimestamp());
            mapAttrib.put(userId, userExt);
        }
    }

    /**
     * The list is copied before queuing, so later changes to the caller's list do not reach the
     * pending batch. arg1 tells MessageHandler to merge and sort by timestamp when it is 1, or to
     * reverse and prepend when it is 0.
     */
    public synchronized void appendMessages(List<ChatContentMessage> messages, boolean needSort) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.obj = new ArrayList<>(messages);
            msg.what = ChatConsts.HANDLER_MSG_APPENDMSG;
            if (needSort) {
                msg.arg1 = 1;
            } else {
                msg.arg1 = 0;
            }
            handler.sendMessage(msg);
        }

        int size = messages.size();

        for (int i = 0; i < size; i++) {
            mergeAttrib(messages.get(i));
        }
    }

    /**
     * The list is changed directly on the calling thread with no notify. Callers refresh the view
     * themselves, and out-of-range positions are ignored.
     */
    public void updateMessage(int position, ChatContentMessage message) {
        if (position >= 0 && position < messageList.size()) {
            messageList.set(position, message);
        }
    }

    public void refresh() {
        Message msg = workHandler.obtainMessage(ChatConsts.WORK_HANDLER_MSG_REFRESH_LIST);
        // An arg1 of -1 makes refreshList skip its select-last step unless NEED_SEEK_TO_LAST has
        // that value.
        msg.arg1 = -1;
        workHandler.sendMessage(msg);
    }

    public void onDataSetChanged() {
        handler.obtainMessage(ChatConsts.HANDLER_MSG_NDSC).sendToTarget();
    }

    public void refreshSelectLast(boolean needRefresh) {
        if (needRefresh) {
            Message msg = workHandler.obtainMessage(ChatConsts.WORK_HANDLER_MSG_REFRESH_LIST);
            msg.arg1 = ChatConsts.NEED_SEEK_TO_LAST;
            workHandler.sendMessage(msg);
        }
        // The select-last message is sent whether or not a refresh was requested. The 300 ms delay
        // lets the queued list replacement land first.
        handler.sendEmptyMessageDelayed(ChatConsts.HANDLER_MSG_SELECT_LAST, 300);
    }

    /**
     * The refresh runs on the work thread while the seek waits on the UI handler, so a delay gives
     * the replacement list time to be posted before the seek.
     */
    public void refreshSeekTo(int position, int delay) {
        refresh();

        Message msg = handler.obtainMessage(ChatConsts.HANDLER_MSG_SEEK_TO);
        msg.arg1 = position;
        if (delay > 0) {
            handler.sendMessageDelayed(msg, delay);
        } else {
            handler.sendMessage(msg);
        }
    }

    /**
     * Runs on the work thread and only trims once the list exceeds MAX_MSG_COUNT. If the last row
     * is visible, the list is replaced by the newest 150 messages. Otherwise, when more than 150
     * rows are scrolled past, it reloads enough newest messages to cover the visible window plus
     * 5. Scrolled in between, the list is left as is.
     */
    private void refreshList(int needSeekLast) {
        int messageCount = messageList.size();
        if (messageCount > ChatConsts.MAX_MSG_COUNT) {
            int lastIndex = listView.getLastVisiblePosition();
            int firstIndex = listView.getFirstVisiblePosition();

            List<ChatContentMessage> newMessages = null;

            if (lastIndex >= messageCount - 1) {
                newMessages = MessageStore.getChatMessages(context, conversation.getId(), null, 150);
            } else if (firstIndex > 150) {
                // For example, with 400 messages and the first visible row at 200, count is 205,
                // the messages from that row to the end plus 5 above it. The cap keeps count from
                // exceeding the current size.
                int count = messageCount - firstIndex + 5;
                if (count >= messageCount) {
                    count = messageCount;
                }
                newMessages = MessageStore.getChatMessages(context, conversation.getId(), null, count);
            }


            if (newMessages != null) {
                synchronized (messageList) {
                    Message msg = handler.obtainMessage();
                    msg.obj = newMessages;
                    msg.what = ChatConsts.HANDLER_MSG_REFRESHLIST;
                    handler.sendMessage(msg);
                }
            }
        }

        // Select-last is queued after the replacement message, so it runs on the new list.
        if (needSeekLast == ChatConsts.NEED_SEEK_TO_LAST) {
            handler.obtainMessage(ChatConsts.HANDLER_MSG_SELECT_LAST).sendToTarget();
        }
    }


    /**
     * 查询群的群主和群管理信息
     *
     * @param groupInfo
     */
    public void queryGroupOwnerAdminInfo(final DBGroupBean groupInfo) {
        // The query runs only for group chats with a non-empty group id. Otherwise the owner and
        // admin fields keep their current values.
        if (chatType == ChatConsts.ChatType.Group && groupInfo != null && !StringUtils.isEmptyOrNull(groupInfo.getGroup_id())) {
            // Any earlier admin query is cancelled first, so only the latest request's callback
            // updates the fields.
            PersonalGroupDataUtils.getInstance().cancelGroupQueryAdminsPersonal();
            PersonalGroupDataUtils.getInstance().syncPersonalGroupAdminsList(groupInfo.getGroup_id(), new IVolleyRequestResult() {
                @Override
                public void onRequestSuccess(boolean isSucc, Object content, ErrorMessage errMsg) {
                    PersonalGroupDataUtils.getInstance().cancelGroupQueryAdminsPersonal();
                    // The owner and admins are stored only on a successful V2GroupAdminsEntity
                    // response. A failure leaves the earlier values and causes no redraw.
                    if (isSucc && content != null && content instanceof V2GroupAdminsEntity) {
                        V2GroupAdminsEntity entity = (V2GroupAdminsEntity) content;
                        groupAdminIds = entity.getAdmins();
                        groupOwnerId = entity.getOwner();
                        if(handler != null){
                            handler.obtainMessage(ChatConsts.HANDLER_MSG_NDSC).sendToTarget();
                        }
                    }
                }
            });
        }
    }


    /**
     * Pending refresh, load-more and init work is dropped before the looper quits, so queued store
     * reads do not run after the screen is torn down.
     */
    public void destroyWorkHandler() {
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (workThread != null) {
            workThread.quit();
        }
    }

    /**
     * The list is changed immediately on the calling thread, but the redraw is queued on the
     * handler.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < messageList.size()) {
            messageList.remove(position);
        }

        if (handler != null) {
            handler.sendEmptyMessage(ChatConsts.HANDLER_MSG_NDSC);
        }

    }

    public void removeAllItems() {
        messageList.clear();

        if (handler != null) {
            handler.sendEmptyMessage(ChatConsts.HANDLER_MSG_NDSC);
        }
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public ChatContentMessage getItem(int position) {
        ChatContentMessage item = null;
        if (position >= 0 && position < messageList.size()) {
            item = messageList.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ChatConsts.VIEW_TYPE_COUNT;
    }

    /**
     * Each content type gets two view types, even for sent and odd for received. contentType 3
     * received gives (3-1)*2+1 = 5. A missing message or a content type of zero or below maps to
     * 0, the same as a sent type-1 message. Results must stay below VIEW_TYPE_COUNT.
     */
    @Override
    public int getItemViewType(int position) {
        int result = 0;
        ChatContentMessage message = getItem(position);
        int contentType = message == null ? 0 : message.getContentType();
        if (contentType > 0) {
            result = (contentType - 1) * 2;
            if (message.getDirect() == ChatContentMessage.ChatMessageDirect.Receive) {
                result++;
            }
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder;
        View view = convertView;

        ChatContentMessage message = getItem(position);
        if (message == null) {
            // An out-of-range position gets a blank View, or the recycled view, instead of a
            // holder.
            return view == null ? new View(context) : view;
        }

        // New rows choose a holder by content type: 3 image, 2 big emoji, 5 card, 4 voice, 6
        // share, and any other type text.
        if (view == null) {
            Log.e("getContentType", "getView: " + message.getContentType());
            switch (message.getContentType()) {
                case 3:
                    viewHolder = new ImageMessageHolder(activity, this);
                    break;
                case 2:
                    viewHolder = new BigEmojiMessageHolder(activity, this);
                    break;
                case 5:
                    viewHolder = new CardMessageHolder(activity, this);
                    break;
                case 4:
                    viewHolder = new VoiceMessageHolder(activity, this);
                    break;
                case 6:
                    viewHolder = new ShareMessageHolder((activity), this);
                    break;
                default:
                    viewHolder = new TextMessageHolder(activity, this);
                    break;
            }
        } else {
            // Recycled rows carry their holder in the view tag, and getHolder reuses it only if
            // its class matches the message type.
            MessageViewHolder holder = (MessageViewHolder) view.getTag();
            viewHolder = getHolder(holder, message);
        }
        if (viewHolder != null) {
            viewHolder.setMessage(message);
            view = viewHolder.getView();
            // Role labels are applied only once a group owner id is known. Otherwise the group job
            // label is hidden so a recycled row does not keep a stale role.
            if (chatType == ChatConsts.ChatType.Group && !StringUtils.isEmptyOrNull(groupOwnerId)) {
                viewHolder.markGroupManager(groupOwnerId, groupAdminIds);
            } else {
                viewHolder.setChildVisibility(R.id.tvItemChatGroupJob, View.GONE);
            }
            viewHolder.display(position);
        }

        return view == null ? new View(context) : view;
    }

    /**
     * This uses the same type-to-holder mapping as getView. It returns the recycled holder when
     * its class already fits and builds a new one otherwise.
     */
    private MessageViewHolder getHolder(MessageViewHolder holder, ChatContentMessage message) {
        MessageViewHolder result;
        switch (message.getContentType()) {
            case 3:
                if (holder instanceof ImageMessageHolder) {
                    result = holder;
                } else {
                    result = new ImageMessageHolder(activity, this);
                }
                break;
            case 2:
                if (holder instanceof BigEmojiMessageHolder) {
                    result = holder;
                } else {
                    result = new BigEmojiMessageHolder(activity, this);
                }
                break;
            case 5:
                if (holder instanceof CardMessageHolder) {
                    result = holder;
                } else {
                    result = new CardMessageHolder(activity, this);
                }
                break;
            case 4:
                if (holder instanceof VoiceMessageHolder) {
                    result = holder;
                } else {
                    result = new VoiceMessageHolder(activity, this);
                }
                break;
            case 6:
                if (holder instanceof ShareMessageHolder) {
                    result = holder;
                } else {
                    result = new ShareMessageHolder(activity, this);
                }
                break;
            default:
                if (holder instanceof TextMessageHolder) {
                    result = holder;
                } else {
                    result = new TextMessageHolder(activity, this);
                }
                break;
        }
        return result;
    }

    public Map<String, UserExt> getMapAttrib() {
        return mapAttrib;
    }

    /**
     * Orders messages by ascending timestamp, giving the oldest-first order of messageList. A null
     * on either side compares as equal.
     */
    private static class MessageComparator implements Comparator<ChatContentMessage> {

        @Override
        public int compare(ChatContentMessage lhs, ChatContentMessage rhs) {
            int result = 0;
            if (lhs != null && rhs != null) {
                long mleft = lhs.getTimestamp();
                long mright = rhs.getTimestamp();
                result = mleft == mright ? 0 : (mleft > mright ? 1 : -1);
            }
            return result;
        }
    }

    /**
     * Every change that splices batches into messageList runs here on the adapter's thread, each
     * followed by notifyDataSetChanged. The ListView therefore sees list changes in the same order
     * as its refresh calls.
     */
    private class MessageHandler extends Handler {

        private final WeakReference<Activity> activityReference;

        public MessageHandler() {
            activityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case ChatConsts.HANDLER_MSG_APPENDMSG: // append a list of messages
                    List<ChatContentMessage> messages = (List<ChatContentMessage>) message.obj;
                    if (messages != null) {
                        // A sorted merge adds the batch anywhere by timestamp. Otherwise the batch
                        // is reversed and placed before the current first message, the path used
                        // for older pages.
                        if (message.arg1 == 1) {
                            messageList.addAll(messages);
                            Collections.sort(messageList, messageComparator);
                        } else {
                            Collections.reverse(messages);
                            messageList.addAll(0, messages);
                        }

                        notifyDataSetChanged();
                    }
                    break;
                case ChatConsts.HANDLER_MSG_ONMESGSAVED: // append a single message
                    ChatContentMessage msg = (ChatContentMessage) message.obj;
                    if (msg != null) {
                        messageList.add(msg);
                        notifyDataSetChanged();
                    }
                    break;
                case ChatConsts.HANDLER_MSG_REFRESHLIST: // replace the whole list
                    List<ChatContentMessage> replacingMessages = (List<ChatContentMessage>) message.obj;
                    if (replacingMessages != null) {
                        messageList.clear();

                        // The replacement list is reversed before it is inserted. This is the same
                        // transform applied to first-page and older-page batches.
                        Collections.reverse(replacingMessages);
                        messageList.addAll(0, replacingMessages);

                        notifyDataSetChanged();
                    }
                    break;
                case ChatConsts.HANDLER_MSG_SELECT_LAST: // select the last item
                    // Selections are skipped once the activity has been collected, so no seek
                    // targets a dead screen.
                    if (activityReference != null && activityReference.get() != null) {
                        if (listView != null) {
                            // Selecting getCount, one past the last index, scrolls to the bottom
                            // of the list.
                            listView.setSelection(getCount());
                        }
                    }
                    break;
                case ChatConsts.HANDLER_MSG_SEEK_TO: // seek to the given position
                    int position = message.arg1;
                    if (activityReference != null && activityReference.get() != null) {
                        if (listView != null) {
                            listView.setSelection(position);
                        }
                    }
                    break;
                case ChatConsts.HANDLER_MSG_NDSC: // data changed
                    notifyDataSetChanged();
                    break;

                // Handled the same as HANDLER_MSG_REFRESHLIST: the list is cleared and refilled
                // with the reversed first page.
                case ChatConsts.HANDLER_MSG_INITDATA://改变现有的数据
                    List<ChatContentMessage> changedMessages = (List<ChatContentMessage>) message.obj;
                    if (changedMessages != null) {
                        messageList.clear();
                        Collections.reverse(changedMessages);
                        messageList.addAll(0, changedMessages);
                        notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * 在此处统一整理数据，子线程处理
     */
    private class WorkHandler extends Handler {
        /**
         * Held weakly and not read by handleMessage, so the adapter's work queue does not keep the
         * activity reachable.
         */
        private final WeakReference<Activity> activityReference;

        public WorkHandler(Looper looper) {
            super(looper);
            activityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ChatConsts.WORK_HANDLER_MSG_REFRESH_LIST: // refresh
                    refreshList(msg.arg1);
                    break;
                case ChatConsts.WORK_HANDLER_MSG_LOAD_MORE: // load more
                    loadMoreMessages();
                    break;
                case ChatConsts.WORK_HANDLER_MSG_INIT_DATA: // initial load
                    // Reads the newest page from the store, passing a null start timestamp. The
                    // loop that follows only logs each message.
                    List<ChatContentMessage> newMessages = MessageStore.getChatMessages(context, conversation.getId(), null, ChatConsts.MESSAGE_PAGE_SIZE);
                    for (ChatContentMessage newMessage : newMessages) {
                        Log.i("消息--", newMessage.toString());
                    }
                    synchronized (messageList) {
                        Message initDatamsg = handler.obtainMessage();
                        // A copy is posted to the handler, while the sender attributes are merged
                        // here from the original list on the work thread.
                        initDatamsg.obj = new ArrayList<>(newMessages);
                        initDatamsg.what = ChatConsts.HANDLER_MSG_INITDATA;
                        handler.sendMessage(initDatamsg);

                        int size = newMessages.size();
                        for (int i = 0; i < size; i++) {
                            mergeAttrib(newMessages.get(i));
                        }
                    }

                    // Sent after the init-data message on the same queue, so the selection runs
                    // after the list is filled.
                    handler.obtainMessage(ChatConsts.HANDLER_MSG_SELECT_LAST).sendToTarget();
                    break;
            }
        }
    }

    /**
     * Builds the gallery list from every image message (content type 3) in list order.
     * selectedIndex is the position of the selected message's image within that list, or -1 if it
     * is not found or has no parsed content.
     */
    public MessageImageUrls getAllImageUrls(long selectedMessageId) {
        MessageImageUrls imageUrls = new MessageImageUrls();
        List<IMImageUrl> urlList = new ArrayList<>();
        int selectedIndex = -1;
        // Works on a snapshot so changes to messageList made by the handler do not disturb the
        // iteration.
        List<ChatContentMessage> messages = new ArrayList<>(messageList);
        int messageCount = messages.size();

        for (int i = 0; i < messageCount; i++) {
            ChatContentMessage message = messages.get(i);
            if (message.getContentType() == 3) {
                ImageMessageContent messageContent = message.getContentObject(ImageMessageContent.class);
                if (messageContent != null) {

                    IMImageUrl imageUrl = new IMImageUrl();
                    String localUrl = messageContent.getLocalUrl();
                    File file = localUrl == null ? null : new File(localUrl);
                    // The local file path is used only if it names an existing regular file.
                    // Otherwise the remote URL is used and the local flag is left at its default.
                    if (file != null && file.exists() && file.isFile()) {
                        imageUrl.setUrl(localUrl);
                        imageUrl.setLocal(true);
                    } else {
                        imageUrl.setUrl(messageContent.getRemoteUrl());
                    }


                    imageUrl.setMimeType(messageContent.getMimeType());
                    imageUrl.setFileName(messageContent.getFileName());
                    urlList.add(imageUrl);
                    // The index is taken when the image is added, so it points at that image in
                    // urlList. For example, if the selected message holds the third image found,
                    // the index is 2.
                    if (selectedIndex < 0 && message.getId() == selectedMessageId) {
                        selectedIndex = urlList.size() - 1;
                    }
                }
            }
        }
        imageUrls.setSelectedIndex(selectedIndex);
        imageUrls.setUrls(urlList);
        return imageUrls;
    }

    /**
     * Returns one URL per entry in the same order as getAllImageTypeList, so the two lists line up
     * by index. A null url list gives an empty result.
     */
    public ArrayList<String> getAllImageUrlList(MessageImageUrls messageImageUrls) {
        ArrayList<String> messageurls = new ArrayList<>();
        List<IMImageUrl> imurls = messageImageUrls.getUrls();
        if (imurls != null) {
            for (IMImageUrl imurl : imurls) {
                messageurls.add(imurl.getUrl());
            }
        }
        return messageurls;
    }

    /**
     * Returns one MIME type per entry, parallel to the URLs from getAllImageUrlList.
     */
    public ArrayList<String> getAllImageTypeList(MessageImageUrls messageImageUrls) {
        ArrayList<String> messagetypes = new ArrayList<>();
        List<IMImageUrl> imurls = messageImageUrls.getUrls();
        if (imurls != null) {
            for (IMImageUrl imurl : imurls) {
                messagetypes.add(imurl.getMimeType());
            }
        }
        return messagetypes;
    }

    public int getImagePos(MessageImageUrls messageImageUrls) {
        // A null argument gives 0, while a non-null one can return -1 when no image matched the
        // selected id.
        return messageImageUrls != null ? messageImageUrls.getSelectedIndex() : 0;
    }

    public final String getChatTarget() {
        return chatTarget;
    }

    public final ChatConsts.ChatType getChatType() {
        return chatType;
    }

    /**
     * Sets the item's translate flag to -2 and redraws. Any exception, such as a null item for an
     * out-of-range position, is printed and otherwise ignored.
     */
    public void loadingTranslate(int position) {
        try {
            ChatContentMessage item = getItem(position);
            item.getPayload().setTranslateFlag(-2);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
