package com.evmebex.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.core.parse.entity.base.Tags;
import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.core.services.entitys.StrangerEntity;
import com.evmebex.android.core.utils.StringUtils;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.GameIconsString;
import com.evmebex.android.greendao.model.V2UserInfoModel;
import com.evmebex.android.greendao.model.val.StringStrangerGameIcon;
import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.regroup.db.utils.GroupUtils;
import com.evmebex.android.search.entity.UserInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 查询工具类
 */
public class QueryUtils {

    /**
     * Each list field holds the last result of its search and is replaced on every call. Callers
     * receive the same list object the field points to.
     */
    private ArrayList<V2UserInfoModel> userList;

    private ArrayList<TagWithState> tagList;

    private ArrayList<UserInfoBean> friendList;

    private ArrayList<DBGroupBean> groupList;

    private ArrayList<V2UserInfoModel> strangerList;

    /**
     * There is one lock per search kind. Both friend searches share friendLock, so they never run
     * at the same time.
     */
    private final Object friendLock = new Object();
    private final Object strangerLock = new Object();

    private final Object personalGroupLock = new Object();
    private final Object tagLock = new Object();
    private final Object groupLock = new Object();

    private Context mContext;

    private static volatile QueryUtils instance;

    private QueryUtils(Context context) {
        this.mContext = context;
    }

    /**
     * This is a lazily created singleton using double-checked locking. It keeps the application
     * context, so the Context passed by later calls is ignored.
     */
    public static QueryUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (QueryUtils.class) {
                if (instance == null) {
                    instance = new QueryUtils(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 陌生人匹配
     *
     * @param name 待匹配关键字
     */
    public ArrayList<V2UserInfoModel> getStrangerSearchList(String name) {

        synchronized (strangerLock) {
            if (!StringUtils.isEmptyOrNull(name)) {
                List<StrangerEntity> strangers = DaoUtils.getStrangerModelMangerInstance().findAllStrangerModel();
                if (null != strangers && !strangers.isEmpty()) {
                    if (null != strangerList)
                        strangerList = null;
                    strangerList = new ArrayList<V2UserInfoModel>();
                    for (int i = strangers.size() - 1; i >= 0; i--) {
                        StrangerEntity stranger = strangers.get(i);
                        // A stranger matches on an exact numeric gouhao or on a nickname
                        // containing the keyword.
                        if (isNumLegal(stranger.getGouhao(), name) || isContain(stranger.getNickName(), name)) {
                            String userName = stranger.getNickName();
                            String gouhao = stranger.getGouhao();

                            String user_id = stranger.getUserId();
                            String avatar = stranger.getAvatar();
                            List<StringStrangerGameIcon> game_icon_list = stranger.getGame_icons();

                            String name_hl = "";
                            String gouhao_hl = "";
                            if (!StringUtils.isEmptyOrNull(userName)) {
                                // Highlighting wraps every literal occurrence of the keyword in
                                // lyg-hl tags. isContain matching is looser, so a hit may end up
                                // with no tag at all.
                                name_hl = userName.replace(name, "<lyg-hl>" + name + "</lyg-hl>");
                            }

                            if (!StringUtils.isEmptyOrNull(gouhao)) {
                                gouhao_hl = gouhao.replace(name, "<lyg-hl>" + name + "</lyg-hl>");
                            }

                            //新建node
                            V2UserInfoModel state = new V2UserInfoModel();
                            // Appending "" turns a null user id into the string "null".
                            state.setUser_id(user_id + "");
                            state.setUsername(userName);
                            state.setAvatar(avatar);
                            state.setGouhao(gouhao);
                            state.setGame_icons(DaoUtils.getStrangerModelMangerInstance().getGameIconsStrings(game_icon_list));
                            state.setName_hl(name_hl);
                            state.setGouhao_hl(gouhao_hl);
                            strangerList.add(state);
                        }
                    }

                    return strangerList;
                }
            }

            return null;
        }
    }

    /**
     * 好友匹配
     *
     * @param name 待匹配关键字
     */
    public ArrayList<V2UserInfoModel> getFriendSearchList(String name) {

        synchronized (friendLock) {
            if (StringUtils.isEmptyOrNull(name)) {
                return null;
            }
            List<FriendsEntity> users = DaoUtils.getUserManager().findAll();
            if (null != users && !users.isEmpty()) {
                if (null != userList)
                    userList = null;
                userList = new ArrayList<V2UserInfoModel>();
                for (int i = users.size() - 1; i >= 0; i--) {
                    FriendsEntity user = users.get(i);
                    if (isNumLegal(user.getGouhao(), name) || isContain(user.getUsername(), name)) {
                        //新建node
                        String gouhao = user.getGouhao();
                        String userName = user.getUsername();
                        String user_id = user.getUser_id();
                        int gender = user.getGender();
                        ArrayList<String> games = new ArrayList<String>();
                        if (user.getGame_ids() != null) {
                            for (GameIconsString game : user.getGame_ids()) {
                                games.add(game.getVal());
                            }
                        }

                        // As in the stranger search, a missing username or gouhao gives an
                        // empty highlight.
                        String name_hl = StringUtils.isEmptyOrNull(userName) ? "" : userName.replace(name, "<lyg-hl>" + name + "</lyg-hl>");
                        String gouhao_hl = StringUtils.isEmptyOrNull(gouhao) ? "" : gouhao.replace(name, "<lyg-hl>" + name + "</lyg-hl>");


                        V2UserInfoModel state = new V2UserInfoModel();
                        state.setUser_id(user_id);
                        state.setUsername(userName);
                        state.setGender(gender);
                        state.setGouhao(gouhao);
                        state.setUpdate_time(user.getUpdate_time());
                        state.setGame_icons(games);
                        state.setName_hl(name_hl);
                        state.setGouhao_hl(gouhao_hl);
                        userList.add(state);
                    }
                }

                return userList;
            }
        }

        return null;
    }


    /**
     * 获取好友匹配列表
     */
    public ArrayList<UserInfoBean> getLocalFriendSearchList(String name) {

        synchronized (friendLock) {
            if (StringUtils.isEmptyOrNull(name)) {
                return null;
            }
            List<FriendsEntity> users = DaoUtils.getUserManager().findAll();

            if (null != users && !users.isEmpty()) {
                if (null != friendList)
                    friendList = null;
                friendList = new ArrayList<UserInfoBean>();
                for (int i = users.size() - 1; i >= 0; i--) {
                    FriendsEntity user = users.get(i);
                    if (isNumLegal(user.getGouhao(), name) || isContain(user.getUsername(), name)
                            ) {
                        //新建node
                        String gouhao = user.getGouhao();
                        String userName = user.getUsername();
                        String user_id = user.getUser_id();
                        int gender = user.getGender();
                        ArrayList<String> games = new ArrayList<String>();
                        if (user.getGame_ids() != null) {
                            for (GameIconsString game : user.getGame_ids()) {
                                games.add(game.getVal());
                            }
                        }

                        String name_hl = StringUtils.isEmptyOrNull(userName) ? "" : userName.replace(name, "<lyg-hl>" + name + "</lyg-hl>");
                        String gouhao_hl = StringUtils.isEmptyOrNull(gouhao) ? "" : gouhao.replace(name, "<lyg-hl>" + name + "</lyg-hl>");

                        UserInfoBean state = new UserInfoBean();
                        state.setUser_id(user_id);
                        state.setUsername(userName);
                        state.setGender(gender);
                        state.setGouhao(gouhao);
                        if (!TextUtils.isEmpty(user.getUpdate_time())) {
                            state.setUpdate_time(user.getUpdate_time());
                        }
                        state.setGame_icons(games);
                        state.setName_hl(name_hl);
                        state.setGouhao_hl(gouhao_hl);
                        friendList.add(state);
                    }
                }
                return friendList;
            }
        }

        return null;
    }


    /**
     * 标签匹配
     */
    public ArrayList<TagWithState> getTagSearchList(String tagname) {
        synchronized (tagLock) {
            if (StringUtils.isEmptyOrNull(tagname)) {
                return null;
            }

            ArrayList<TagWithState> tags = new ArrayList<TagWithState>();
            List<TagWithState> tagWithStateslist = DaoUtils.getTagWithStateModelManagerInstance().getTagWithStates();
            if (tagWithStateslist != null && tagWithStateslist.size() > 0) {
                int length = tagWithStateslist.size();
                for (int i = 0; i < length; i++) {
                    TagType type = tagWithStateslist.get(i).getTagType();
                    if (type != TagType.SELF_GROUP && type != TagType.STRANGER && type != TagType.FRIENDS) {
                        tags.add(tagWithStateslist.get(i));
                    }
                }
                if (null != tagList) {
                    tagList.clear();
                    tagList = null;
                }
                tagList = new ArrayList<TagWithState>();

                for (int i = tags.size() - 1; i >= 0; i--) {
                    TagWithState tagState = tags.get(i);
                    if (tagState != null && tagState.getTaginfo() != null) {
                        Tags tag = tagState.getTaginfo();
                        String tagName = tag.getName();
                        String tagGouhao = tag.getGouhao();

                        if (isContain(tagName, tagname) || isNumLegal(tagGouhao, tagname)) {

                            String name_hl = "";
                            if (!StringUtils.isEmptyOrNull(tagName)) {
                                name_hl = tagName.replace(tagname, "<lyg-hl>" + tagname + "</lyg-hl>");
                            }

                            if (!StringUtils.isEmptyOrNull(tagGouhao)) {
                                // The gouhao highlight is computed but never stored, so only
                                // name_hl is set on the tag.
                                String gouhao_hl = tagGouhao.replace(tagname, "<lyg-hl>" + tagname + "</lyg-hl>");
                            }

                            // This changes the shared Tags object in place, and the same
                            // TagWithState is returned in the list.
                            tag.setName_hl(name_hl);

                            tagList.add(tagState);
                        }
                    }

                }


                return tagList;
            }
        }

        return null;
    }


    /**
     * 群匹配
     */
    public ArrayList<DBGroupBean> getGroupSearchList(String groupName) {
        synchronized (groupLock) {
            if (StringUtils.isEmptyOrNull(groupName)) {
                return null;
            }

            // The result is used without a null check, and groupList is replaced even when it ends
            // up empty.
            List<DBGroupBean> groups = GroupUtils.searchGroupBySql(groupName);
            groupList = new ArrayList<DBGroupBean>();
            for (int i = groups.size() - 1; i >= 0; i--) {
                DBGroupBean groupState = groups.get(i);
                if (null != groupState) {
                    String title = groupState.getTitle();
                    String gouhao = groupState.getGouhao();
                    String desc = groupState.getDesc();

                    if (isContain(title, groupName)) {
                        String title_hl = title.replace(groupName, "<lyg-hl>" + groupName + "</lyg-hl>");
                        groupState.setTitle(title_hl);
                    } else {
                        groupState.setTitle(title);
                    }

                    // A present gouhao is tagged whenever the keyword is all digits, whether or
                    // not it matches this group.
                    if (isNum(groupName) && gouhao != null) {
                        String gouhao_hl = gouhao.replace(groupName, "<lyg-hl>" + groupName + "</lyg-hl>");
                        groupState.setGouhao(gouhao_hl);
                    } else {
                        groupState.setGouhao(gouhao);
                    }
                    if (isContain(desc, groupName)) {
                        String desc_hl = desc.replace(groupName, "<lyg-hl>" + groupName + "</lyg-hl>");
                        groupState.setDesc(desc_hl);
                    } else {
                        groupState.setDesc(desc);
                    }


                    groupList.add(groupState);
                }
            }

            return groupList;
        }

    }

    /**
     * 关键字为纯数字且与号码相同时返回true
     */
    private boolean isNumLegal(String num, String n) {
        if (StringUtils.isEmptyOrNull(n) || StringUtils.isEmptyOrNull(num)) {
            return false;
        }
        boolean result = false;
        Pattern p = Pattern.compile("^\\d+$");
        Matcher m = p.matcher(n);
        if (m.matches()) {
            if (n.equalsIgnoreCase(num)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * This is true for a non-empty all-digit string. Null or empty gives false.
     */
    private boolean isNum(String num) {
        if (StringUtils.isEmptyOrNull(num)) {
            return false;
        }
        boolean result = false;
        Pattern p = Pattern.compile("^\\d+$");
        Matcher m = p.matcher(num);
        if (m.matches()) {
            result = true;
        }
        return result;
    }


    /**
     * 判断target中是否包含keyword（忽略"["和"^"字符）
     */
    private boolean isContain(String target, String keyword) {
        //容错
        if (StringUtils.isEmptyOrNull(keyword) || StringUtils.isEmptyOrNull(target)) {
            return false;
        }

        boolean result = false;
        String param = "";
        for (int i = 0; i < keyword.length(); i++) {
            if ("[".equalsIgnoreCase("" + keyword.charAt(i)) || "^".equalsIgnoreCase("" + keyword.charAt(i))) {
                continue;
            }
            param += "[" + keyword.charAt(i) + "]";
        }

        if (!TextUtils.isEmpty(param)) {
            try {
                // Other characters can still make the pattern invalid or change its meaning, for
                // example "]" or "\". A PatternSyntaxException is swallowed and gives false.
                Pattern p = Pattern.compile("" + param.trim());
                Matcher matcher = p.matcher(target);
                //匹配参数

                result = matcher.find();
            } catch (Exception e) {
                //正则表达式匹配错误
            }
        }

        return result;
    }

}
