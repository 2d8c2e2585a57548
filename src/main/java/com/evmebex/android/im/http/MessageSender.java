/*
 * Builds outgoing chat messages for one conversation and hands them to the IM SDK's HttpExecutor.
 * Each public send method fills a ContentMessage.Payload with a numeric content type and a JSON
 * ext map started by createAttributes, which adds the sender's profile fields and a push title,
 * and then passes it to sendMessage. For image or voice content that has no remote URL yet,
 * sendMessage saves the message locally and gives it to ObjectUploader, whose callback calls
 * sendMessage again with the saved message; all other content is sent at once. Progress and
 * results reach the caller through MessageSenderListener, and some failure codes also post events,
 * show a toast or store a local tip message.
 */
package com.evmebex.android.im.http;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmebex.android.R;
import com.evmebex.android.clickaction.flurryaction.MsgSendAction;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.TokenFailEvent;
import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.core.utils.FileType;
import com.evmebex.android.core.utils.ImageUtil;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.events.EventUserBlackFromComb;
import com.evmebex.android.greendao.model.V2GameInfoEntityModel;
import com.evmebex.android.greendao.model.V2UserInfoAndGameInfoListModle;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.im.activity.IMChatActivity;
import com.evmebex.android.im.adapter.im.IMMessageAdapter;
import com.evmebex.android.im.entity.FileMessageContent;
import com.evmebex.android.im.entity.ImageMessageContent;
import com.evmebex.android.im.entity.VoiceMessageContent;
import com.evmebex.android.im.utils.ChatConsts;
import com.evmebex.android.im.utils.ChatConsts.ChatType;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.utils.CardUtils;
import com.evmebex.android.utils.HighlightClickSpanUtils;
import com.evmebex.android.utils.ImageLoaderUtils;
import com.evmebex.android.utils.UserInfoUtils;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.http.HttpExecutor;
import com.evmebex.im.sdk.http.HttpFactory;
import com.evmebex.im.sdk.listener.HttpRequestListener;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSender {
    private static final String TAG = MessageSender.class.getSimpleName();

    /**
     * The constructors do not store their Context argument. This application context is what the
     * class uses for resources, toasts, the send action and message storage.
     */
    private Context context = MyApplication.getInstance().getApplicationContext();
    /**
     * Chooses both the message type and which attribute builder createAttributes uses, so it must
     * not be null; sendMessage calls getValue on it.
     */
    private ChatType chatType;
    private MessageType messageType;
    private String chatTarget;
    /**
     * Optional, and may be null when the four-argument constructor is used. It is only passed on
     * to ObjectUploader during image and voice uploads.
     */
    private IMMessageAdapter adapter;

    private MessageSenderListener senderListener;

    /**
     * Read by createGroupAttributes at the moment a message is built, so it must be set before
     * sending for group pushes to carry a title.
     */
    private String groupTitle;
    /**
     * When true, each first-time send that returns a message registers its id and conversation id
     * with IMChatActivity. Resends after an upload are skipped.
     */
    private boolean externalSend;

    /**
     * Convenience constructor with no adapter, so uploads started by this sender get a null
     * adapter.
     */
    public MessageSender(Context context, ChatType chatType, String chatTarget, MessageSenderListener senderListener) {
        this(context, chatType, chatTarget, null, senderListener);

    }

    public MessageSender(Context context, ChatType chatType, String chatTarget, IMMessageAdapter adapter, MessageSenderListener senderListener) {
        this.chatType = chatType;
        // Only ChatType.Group maps to MessageType.Group; every other chat type, including a third
        // one, is sent as Private.
        this.messageType = chatType == ChatType.Group ? MessageType.Group : MessageType.Private;
        this.chatTarget = chatTarget;
        this.adapter = adapter;
        this.senderListener = senderListener;
    }

    /**
     * Sends plain text as content type 1. The same text is also used to build the push title in
     * the ext map.
     */
    public void sendText(String content) {
        ContentMessage.Payload payload = new ContentMessage.Payload();
        Map<String, Object> extMap = createAttributes(content);
        payload.setContent(content);
        payload.setContentType(1);
        payload.setExt(JSON.toJSONString(extMap));
        sendMessage(payload);
    }

    /**
     * Adds key mapped to hintType to the ext map and sends the result as content type 1. If
     * extMapArg is null, a fresh attribute map is built from clickHintString. When clickHintString
     * is non-empty, it is stored under hl_click and the payload content becomes the plain text of
     * its highlight span. Otherwise the content already in the given payload is kept unchanged.
     */
    public void sendAutomaticMSGText(String key, String clickHintString, int hintType, ContentMessage.Payload payload, Map<String, Object> extMapArg) {
        if (payload == null) {
            payload = new ContentMessage.Payload();
        }
        Map<String, Object> extMap = extMapArg;
        if (extMapArg == null) {
            extMap = createAttributes(clickHintString);
        }
        extMap.put(key, hintType);
        if (!StringUtils.isEmptyOrNull(clickHintString)) {
            extMap.put("hl_click", clickHintString);
            CharSequence content = HighlightClickSpanUtils.makeSpan(context, clickHintString);
            payload.setContent(content.toString());
        }
        payload.setContentType(1);
        payload.setExt(JSON.toJSONString(extMap));
        sendMessage(payload);
    }


    /**
     * Builds the payload the same way as sendAutomaticMSGText, but never contacts the server. The
     * message is saved locally, marked SendSuccess and reported through onMessageSaved with resend
     * false. sendMessage's failure handler uses it for code -801, so the tip appears in the chat
     * as if it had been sent.
     */
    public void sendFailMsg(String key, String clickHintString, int hintType, ContentMessage.Payload payload, Map<String, Object> extMapArg) {
        if (payload == null) {
            payload = new ContentMessage.Payload();
        }
        Map<String, Object> extMap = extMapArg;
        if (extMapArg == null) {
            extMap = createAttributes(clickHintString);
        }
        extMap.put(key, hintType);
        if (!StringUtils.isEmptyOrNull(clickHintString)) {
            extMap.put("hl_click", clickHintString);
            CharSequence content = HighlightClickSpanUtils.makeSpan(context, clickHintString);
            payload.setContent(content.toString());
        }
        payload.setContentType(1);
        payload.setExt(JSON.toJSONString(extMap));
        ChatContentMessage myMessage = HttpExecutor.getInstance().saveMessageBeforeSend(this.context, messageType, this.chatTarget, payload);
        myMessage.setStatus(ChatContentMessage.ChatMessageStatus.SendSuccess);
        MessageStore.saveContentMessage(context, myMessage, false);
        senderListener.onMessageSaved(myMessage, false);
    }

    /**
     * The id is the whole content, sent as type 2, and a fixed resource string stands in for the
     * push text.
     */
    public void sendBigEmoji(String id) {
        ContentMessage.Payload payload = new ContentMessage.Payload();
        Map<String, Object> extMap = createAttributes(context.getResources().getString(R.string.a_0929));
        payload.setContent(id);
        payload.setContentType(2);
        payload.setExt(JSON.toJSONString(extMap));
        sendMessage(payload);
    }

    /**
     * Does nothing if the path is missing or is a directory. The duration string is parsed to a
     * long, and no remote URL is set, so sendMessage will store this voice message and upload it
     * before sending.
     */
    public void sendVoice(String scrFilePath, String fileName, String duration) {
        File file = new File(scrFilePath);
        if (file.exists() && file.isFile()) {
            ContentMessage.Payload payload = new ContentMessage.Payload();
            VoiceMessageContent content = new VoiceMessageContent();
            Map<String, Object> extMap = createAttributes(context.getResources().getString(R.string.a_0119));
            content.setFileName(fileName);
            content.setLocalUrl(scrFilePath);
            content.setDuration(IMUtil.parseLong(duration));
            payload.setContent(content.toString());
            payload.setContentType(4);
            payload.setExt(JSON.toJSONString(extMap));
            sendMessage(payload);
        }
    }

    /**
     * Builds an image message (type 3) from a local file, with no remote URL, so sendMessage
     * stores it and starts an upload first. Nothing happens if the path is not an existing regular
     * file.
     */
    public void sendPicture(String scrFilePath) {
        File file = new File(scrFilePath);
        if (file.exists() && file.isFile()) {
            // If the file type cannot be found, the code falls back to "jpeg" so that the MIME
            // type is never empty.
            String mimeType = FileType.getFileType(scrFilePath);
            if (StringUtils.isEmptyOrNull(mimeType)) {
                mimeType = "jpeg"; // default to jpeg
            }
            ContentMessage.Payload payload = new ContentMessage.Payload();
            ImageMessageContent content = new ImageMessageContent();

            Map<String, Object> extMap = createAttributes(context.getResources().getString(R.string.a_0120));

            // only small gif files are flagged as animated
            boolean isGif = false;
            if (mimeType != null && mimeType.equalsIgnoreCase("gif") && ImageUtil.isImageSizeSmallForMB(scrFilePath, 2)) {
                isGif = true;
            }

            // The width and height are read from the local bitmap bounds and stored with the
            // content, so the receiver has the image size before downloading it.
            BitmapFactory.Options options = ImageUtil.getLocalBitmapSize(scrFilePath);
            extMap.put("isGif", isGif);
            content.setFileName(file.getName());
            content.setMimeType(mimeType);
            content.setLocalUrl(scrFilePath);
            content.setWidth(options.outWidth);
            content.setHeight(options.outHeight);
            payload.setContent(content.toString());
            payload.setContentType(3);
            payload.setExt(JSON.toJSONString(extMap));
            sendMessage(payload);
        }
    }

    /**
     * Reuses content that has already been built. Unlike sendPicture, isGif depends only on the
     * MIME type, with no size check. Whether sendMessage uploads first depends on whether the
     * content already has a remote URL.
     */
    public void pastePicture(ImageMessageContent messageContent) {
        ContentMessage.Payload payload = new ContentMessage.Payload();
        Map<String, Object> extMap = createAttributes(context.getResources().getString(R.string.a_0120));
        extMap.put("isGif", "gif".equalsIgnoreCase(messageContent.getMimeType()));
        payload.setContent(messageContent.toString());
        payload.setContentType(3);
        payload.setExt(JSON.toJSONString(extMap));
        sendMessage(payload);
    }

    /**
     * Share data goes only into the ext map. The visible content is a fixed resource string, sent
     * as type 6.
     */
    public void sendShare(String shareTitle, String shareContent, String shareImageUrl, String shareExt, int clickType) {


        Map<String, Object> extMap = createAttributes(context.getResources().getString(R.string.a_0038));
        extMap.put("share_title", shareTitle);
        extMap.put("share_content", shareContent);
        extMap.put("share_imageurl", shareImageUrl);
        extMap.put("share_ext", shareExt);
        extMap.put("click_type", clickType);
        String content = context.getResources().getString(R.string.a_0040);
        ContentMessage.Payload payload = new ContentMessage.Payload();
        payload.setContent(content);
        payload.setContentType(6);
        payload.setExt(JSON.toJSONString(extMap));
        sendMessage(payload);
    }

    /**
     * Sends the user's profile as a card: content type 5 with card_type "1". Nothing is sent when
     * the argument or its user info is null.
     */
    public synchronized void sendPersonalCard(V2UserInfoAndGameInfoListModle userInfoAndGameInfo) {

        V2UserInfoModel userInfoModel = userInfoAndGameInfo == null ? null : userInfoAndGameInfo.getUserinfo();

        if (userInfoModel != null) {
            String content = context.getResources().getString(R.string.a_1032);
            Map<String, Object> extMap = createAttributes(context.getResources().getString(R.string.a_0008));
            // p_c_game_num is only added when there is a game list. For example, three entries
            // with actived values 0, 1 and 0 give "2".
            List<V2GameInfoEntityModel> v2_list = userInfoAndGameInfo.getGameinfo();
            if (v2_list != null) {

                int num = 0;
                for (V2GameInfoEntityModel info : v2_list) {
                    if (info.getActived() == 0) {
                        num++;
                    }
                }

                extMap.put("p_c_game_num", String.valueOf(num));
            }


            // Card fields are all sent as ext-map entries. Numbers such as gender and game_star
            // are turned into strings, while location, privacy and the other profile values are
            // passed through as they are.
            extMap.put("personal_card_flag", "1");
            extMap.put("user_id", userInfoModel.getUser_id());


            extMap.put("user_avatar", userInfoModel.getAvatar());
            extMap.put("card_type", "1");


            extMap.put("p_c_location", userInfoModel.getPosition());
            extMap.put("p_c_location_privacy", userInfoModel.getPrivacy());
            extMap.put("p_c_gender", String.valueOf(userInfoModel.getGender()));


            extMap.put("p_c_game_star", String.valueOf(userInfoModel.getGame_star()));
            extMap.put("p_c_nick_name", userInfoModel.getUsername());
            extMap.put("p_c_gou_id", userInfoModel.getGouhao());


            extMap.put("p_c_game_icons", userInfoModel.getGame_icons());
            extMap.put("pTag", userInfoModel.getMark_pic());
            extMap.put("ut", userInfoModel.getUpdate_time());


            ContentMessage.Payload payload = new ContentMessage.Payload();

            payload.setContent(content);
            payload.setContentType(5);
            payload.setExt(JSON.toJSONString(extMap));

            sendMessage(payload);
        }

    }

    /**
     * Group cards share the card layout of personal cards (type 5, card_type "2"). The group id
     * goes under user_id, the description under p_c_location and the title under p_c_nick_name.
     */
    public synchronized void sendGroupCard(DBGroupBean groupBean) {

        if (groupBean != null) {
            String content = context.getResources().getString(R.string.a_1031);
            Map<String, Object> extMap = createAttributes(context.getResources().getString(R.string.a_0006));
            extMap.put("card_type", "2");


            extMap.put("user_id", groupBean.getGroup_id());
            // The avatar URL is built from the group id and update time, so a changed update time
            // gives a new URL.
            extMap.put("user_avatar", ImageLoaderUtils.getInstance().getGHeadUrlT(groupBean.getGroup_id(), groupBean.getUpdate_time()));


            extMap.put("p_c_location", groupBean.getDesc());
            extMap.put("p_c_nick_name", groupBean.getTitle());
            extMap.put("game_id", groupBean.getGame_id());
            extMap.put("ut", groupBean.getUpdate_time());


            ContentMessage.Payload payload = new ContentMessage.Payload();

            payload.setContent(content);
            payload.setContentType(5);
            payload.setExt(JSON.toJSONString(extMap));

            sendMessage(payload);
        }

    }

    /**
     * Tag cards use the same shared keys with card_type "3": the tag id under user_id, its picture
     * as the avatar, and its description and name as location and nickname.
     */
    public synchronized void sendTagCard(Tags tagsBean) {

        if (tagsBean != null) {
            String content = context.getResources().getString(R.string.a_1033);
            Map<String, Object> extMap = createAttributes(context.getResources().getString(R.string.a_0007));
            extMap.put("card_type", "3");
            extMap.put("user_id", tagsBean.getId());
            extMap.put("user_avatar", tagsBean.getPic());
            extMap.put("p_c_gou_id", tagsBean.getGouhao());
            extMap.put("p_c_location", tagsBean.getDescription());
            extMap.put("p_c_nick_name", tagsBean.getName());
            ContentMessage.Payload payload = new ContentMessage.Payload();
            payload.setContent(content);
            payload.setContentType(5);
            payload.setExt(JSON.toJSONString(extMap));

            sendMessage(payload);
        }

    }

    /**
     * Role cards use card_type "4" and short keys of their own. Game and hero ids are turned into
     * strings by concatenating them with an empty string.
     */
    public synchronized void sendRolesCard(V2GameInfoEntity gameInfoEntity) {

        if (gameInfoEntity != null) {
            String content = context.getResources().getString(R.string.a_1473);
            Map<String, Object> extMap = createAttributes(context.getResources().getString(R.string.a_1474));
            extMap.put("card_type", "4");
            extMap.put("rn", gameInfoEntity.getHero_name());
            extMap.put("sa", gameInfoEntity.getAvatar());
            extMap.put("sn", gameInfoEntity.getServer());
            extMap.put("gid", "" + gameInfoEntity.getGame_id());
            extMap.put("rid", "" + gameInfoEntity.getHero_id());
            extMap.put("url", gameInfoEntity.getUrl());
            ContentMessage.Payload payload = new ContentMessage.Payload();
            payload.setContent(content);
            payload.setContentType(5);
            payload.setExt(JSON.toJSONString(extMap));

            sendMessage(payload);
        }

    }

    /**
     * First-time send; resend is false unless an upload later re-enters with a saved message.
     */
    public ChatContentMessage sendMessage(ContentMessage.Payload payload) {
        return sendMessage(payload, null);
    }

    /**
     * Returns the saved or sent message, or null if nothing was produced or an exception was
     * caught and logged. A non-null localMessage marks a resend, which covers the second pass
     * after an upload, so the listener sees resend true for that pass.
     */
    public ChatContentMessage sendMessage(ContentMessage.Payload payload, ChatContentMessage localMessage) {
        ChatContentMessage message = null;
        try {
            final boolean resend = localMessage != null;
            MsgSendAction mMsgSendAction = new MsgSendAction(context);
            // Chat type values 1, 2 and 3 set the recorded parameter to "2", "1" and "3". Any
            // other value records the action without a parameter.
            if (chatType.getValue() == 1) {
                mMsgSendAction.setParams("2");
            } else if (chatType.getValue() == 2) {
                mMsgSendAction.setParams("1");
            } else if (chatType.getValue() == 3) {
                mMsgSendAction.setParams("3");
            }
            mMsgSendAction.onRecord();

            int contentType = payload.getContentType();
            FileMessageContent fileMessage = null;
            boolean saveToDb = false;
            switch (contentType) {
                case 0x03: // image
                    // Only image (3) and voice (4) payloads are parsed as file content. If their
                    // content has no remote URL, the message is stored and uploaded instead of
                    // being sent now.
                    fileMessage = JSON.parseObject(payload.getContent(), ImageMessageContent.class);
                    saveToDb = StringUtils.isEmptyOrNull(fileMessage.getRemoteUrl());
                    break;

                case 0x04: // voice
                    fileMessage = JSON.parseObject(payload.getContent(), VoiceMessageContent.class);
                    saveToDb = StringUtils.isEmptyOrNull(fileMessage.getRemoteUrl());
                    break;

                default:
                    break;
            }

            if (saveToDb) {
                // save message to db if upload required
                if (localMessage != null) {
                    // When called back after an upload, the existing local message is stored again
                    // instead of creating a new one from the payload.
                    message = HttpExecutor.getInstance().saveMessageBeforeSend(this.context, localMessage);
                } else {
                    message = HttpExecutor.getInstance().saveMessageBeforeSend(this.context, messageType, this.chatTarget, payload);
                }

            } else {
                // Its callbacks run after the SDK request finishes, and they report the resend
                // flag captured when this call began.
                HttpRequestListener<ChatContentMessage> listener = new HttpRequestListener<ChatContentMessage>() {
                    @Override
                    public void onSuccess(ChatContentMessage sentMessage) {
                        if (senderListener != null) {
                            senderListener.onSendSuccess(sentMessage, resend);
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String errorMsg) {
                        if (senderListener != null) {
                            senderListener.onSendFailure(errorMsg, resend);
                        }
                        if (code != null) {
                            // Code -1001 or -1002 posts a TokenFailEvent. Code -801 stores a local
                            // tip through sendFailMsg. Code -1008 shows the server message, sets
                            // the user status to "1" and posts EventUserBlackFromComb. Other
                            // codes, or a null code, only reach the listener.
                            if (code == -1001 || code == -1002) {
                                EventBus.getDefault().post(new TokenFailEvent());
                            } else if (code == -801) {
                                String content = context.getResources().getString(R.string.a_1234);
                                sendFailMsg("friends_tips", content, ChatConsts.AUTOMATIC_MSG_SHIELDING, null, null);
                            } else if (code == -1008) {
                                //  将用户状态修改为黑名单用户
                                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                                MyApplication.getInstance().setUser_status("1");
                                EventBus.getDefault().post(new EventUserBlackFromComb());
                            }
                        }
                    }
                };

                if (fileMessage != null) {
                    // For file messages that already have a remote URL, the transmitted text is
                    // the file content's own string form, not the local content JSON.
                    payload.setContentForSend(fileMessage.buildStringMessage());
                }
                if (localMessage != null) {
                    message = HttpExecutor.getInstance().sendMessage(this.context, localMessage, listener);
                } else {
                    message = HttpExecutor.getInstance().sendMessage(this.context, messageType, this.chatTarget, payload, listener);
                }
            }

            // The upload starts only after the message has been stored, so the uploader has the
            // saved message to update and resend.
            if (message != null && saveToDb) {
                uploadFile(fileMessage, message);
            }

            if (this.externalSend && !resend && message != null) {
                IMChatActivity.addExternalMessageId(message.getId(), message.getConversationId());
            }

            // Called whenever no exception was thrown, so a listener must handle a null message.
            if (this.senderListener != null) {
                this.senderListener.onMessageSaved(message, resend);
            }
        } catch (Exception e) {
            Log.e(MessageSender.TAG, "", e);
        }
        return message;
    }

    /**
     * Does nothing when the SDK has no HttpFactory, which leaves the stored message without an
     * upload. Each callback ignores the chatMessage it receives and resends through sendMessage
     * with the message saved here as localMessage.
     */
    private void uploadFile(FileMessageContent fileMessage, final ChatContentMessage message) {
        HttpFactory httpFactory = HttpExecutor.getInstance().getHttpFactory(context);
        if (httpFactory != null) {
            if (fileMessage instanceof ImageMessageContent) {
                ObjectUploader.getInstance(context).uploadImage(new ObjectUploader.UploadCallback() {
                    @Override
                    public void callback(ContentMessage.Payload payload, ChatContentMessage chatMessage) {
                        sendMessage(payload, message);
                    }
                }, (ImageMessageContent) fileMessage, message, this.adapter);
            } else if (fileMessage instanceof VoiceMessageContent) {
                ObjectUploader.getInstance(context).uploadVoice(new ObjectUploader.UploadCallback() {
                    @Override
                    public void callback(ContentMessage.Payload payload, ChatContentMessage chatMessage) {
                        sendMessage(payload, message);
                    }
                }, (VoiceMessageContent) fileMessage, message, this.adapter);
            }
        }
    }

    /**
     * Each message's ext map starts with the sender's avatar, update time, gouhao, game ids and
     * marks. Group or single-chat fields are added next, and message is used only for the push
     * title.
     */
    private Map<String, Object> createAttributes(String message) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("avatar", CardUtils.getmAvatar());
        map.put("ut", CardUtils.getmUpdateTime());
        map.put("gouhao", UserInfoUtils.getGouHao());
        map.put("game_ids", IMUtil.jsonArrayToList(UserInfoUtils.getmGameIconsArray()));
        map.put("marks", IMUtil.jsonArrayToList(UserInfoUtils.getUserMarkArray()));
        if (this.chatType == ChatType.Group) {
            this.createGroupAttributes(message, map);
        } else {    // single chat
            this.createSingleAttributes(message, map);
        }
        return map;
    }

    /**
     * For groups, username is the sender's card name for this group. The push title, shaped
     * "[title]nick:message", is added only when groupTitle is set.
     */
    private Map<String, Object> createGroupAttributes(String message, Map<String, Object> map) {
        map.put("username", CardUtils.getGroupCardById(this.chatTarget));
        if (this.groupTitle != null) {
            String pushContent = "[" + this.groupTitle + "]" + UserInfoUtils.getmNickName() + ":" + message;
            // Push titles are capped at 80 characters. A 100-character string keeps its first 77
            // characters and gets "..." appended.
            if (pushContent.length() > 77) {
                pushContent = pushContent.substring(0, 77) + "...";
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("em_push_title", pushContent);
                map.put("em_apns_ext", jsonObject);
            } catch (Throwable e) {
                Log.e(MessageSender.TAG, "", e);
            }
        }

        return map;
    }

    /**
     * For single chats, the push title "nick:message" is always added and follows the same
     * 77-plus-"..." limit as in groups.
     */
    private Map<String, Object> createSingleAttributes(String message, Map<String, Object> map) {
        map.put("username", UserInfoUtils.getmNickName());
        String pushContent = UserInfoUtils.getmNickName() + ":" + message;
        if (pushContent.length() > 77) {
            pushContent = pushContent.substring(0, 77) + "...";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("em_push_title", pushContent);
            map.put("em_apns_ext", jsonObject);
        } catch (Throwable e) {
            Log.e(MessageSender.TAG, "", e);
        }
        return map;
    }


    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public boolean isExternalSend() {
        return externalSend;
    }

    public void setExternalSend(boolean externalSend) {
        this.externalSend = externalSend;
    }

    public IMMessageAdapter getAdapter() {
        return adapter;
    }

    /**
     * Only affects uploads started after this call, since uploadFile reads the field when it runs.
     */
    public void setAdapter(IMMessageAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns without sending when fromNameId is empty or temStr is null or empty. The content
     * with filled placeholders is used only to build the push title. The visible payload text is
     * the highlight span of clickHintString, and the message is sent with group_tips mapped to
     * hintType.
     */
    public synchronized void sendTextToGroupWithStyle(Context context, String fromNameId, String temStr, ArrayList<String> strings, String clickHintString, int hintType) {
        if (StringUtils.isEmptyOrNull(fromNameId) || temStr == null || temStr.length() <= 0) {
            return;
        }

        // fill the %N$s placeholders, one after another
        int i = 0;
        String content = new String(temStr);
        // Stops at the first missing index. For "%1$s joined %2$s" with strings A and B, content
        // becomes "A joined B" and the loop ends at i = 3. With only A, %2$s is left in place. A
        // gap such as "%1$s and %3$s" stops at i = 2, leaving %3$s.
        while (true) {
            i += 1;
            if (temStr.indexOf("%" + i + "$s") == -1) {
                break;
            }
            if (strings != null && strings.size() >= i) {
                temStr = temStr.replace("%" + i + "$s", "<lyg-hl>" + strings.get(i - 1) + "</lyg-hl>");
                content = content.replace("%" + i + "$s", strings.get(i - 1));
            }
        }
        Map<String, Object> extMap = createAttributes(content);
        extMap.put("hl_click", clickHintString);
        ContentMessage.Payload payload = new ContentMessage.Payload();
        CharSequence cs = HighlightClickSpanUtils.makeSpan(context, clickHintString);
        payload.setContent(cs.toString());
        payload.setContentType(1);
        // Passing null as clickHintString keeps the payload content set above, and extMap is used
        // as given instead of being rebuilt.
        sendAutomaticMSGText("group_tips", null, hintType, payload, extMap);
    }

    /**
     * Callbacks for a MessageSender. They may run on the SDK's callback path as well as the
     * calling thread.
     */
    public interface MessageSenderListener {

        /**
         * Called at the end of each sendMessage call that does not throw, with a message that may
         * be null, and also by sendFailMsg with resend false.
         */
        void onMessageSaved(ChatContentMessage message, boolean resend);

        void onSendSuccess(ChatContentMessage message, boolean resend);

        /**
         * Receives only the error text; the numeric code is handled inside MessageSender.
         */
        void onSendFailure(String errorMessage, boolean resend);
    }
}
