package com.evmebex.android.greendao.gsonadpter;

import com.evmebex.android.regroup.bean.dbbean.DBGroupBean;
import com.evmebex.android.utils.UserInfoUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a group of the group list API into a DBGroupBean of the current user; setGroup_id builds
 * the key "<group id>_<current user id>".
 */
public class GroupListAdapter implements JsonDeserializer<DBGroupBean> {

    @Override
    public DBGroupBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        DBGroupBean group = new DBGroupBean();
        group.setGroup_id(UserListTypeAdapter.getString(object, "group_id"));
        group.setUser_id(UserInfoUtils.getUserId());
        group.setGouhao(UserListTypeAdapter.getString(object, "gouhao"));
        group.setTitle(UserListTypeAdapter.getString(object, "title"));
        group.setMember_num(UserListTypeAdapter.getInt(object, "member_num"));
        group.setAdmins(UserListTypeAdapter.getStrings(object, "admins"));
        group.setGame_id(UserListTypeAdapter.getString(object, "game_id"));
        group.setGame_name(UserListTypeAdapter.getString(object, "game_name"));
        group.setRole(UserListTypeAdapter.getInt(object, "role"));
        group.setAlias(UserListTypeAdapter.getString(object, "alias"));
        group.setMute(UserListTypeAdapter.getInt(object, "mute"));
        group.setDesc(UserListTypeAdapter.getString(object, "desc"));
        group.setUpdate_time(UserListTypeAdapter.getString(object, "update_time"));
        group.setUrl(UserListTypeAdapter.getString(object, "url"));
        return group;
    }
}
