package com.evmebex.android.greendao.gsonadpter;

import com.evmebex.android.core.services.entitys.BlankEntity;
import com.evmebex.android.greendao.model.val.StringBlackUserGameIcon;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a user of the black list API into a BlankEntity through its setters, so that the key
 * "<user id>_<current user id>" is built; the game icon URLs become StringBlackUserGameIcon rows.
 */
public class UserBlankListTypeAdapter implements JsonDeserializer<BlankEntity> {

    @Override
    public BlankEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        BlankEntity entity = new BlankEntity();
        entity.setUser_id(UserListTypeAdapter.getString(object, "user_id"));
        entity.setUsername(UserListTypeAdapter.getString(object, "username"));
        entity.setGender(UserListTypeAdapter.getInt(object, "gender"));
        entity.setAvatar(UserListTypeAdapter.getString(object, "avatar"));
        entity.setGouhao(UserListTypeAdapter.getString(object, "gouhao"));
        entity.setUpdate_time(UserListTypeAdapter.getString(object, "update_time"));
        List<String> icons = UserListTypeAdapter.getStrings(object, object.has("game_ids") ? "game_ids" : "game_icons");
        List<StringBlackUserGameIcon> game_ids = new ArrayList<>();
        for (String icon : icons) {
            StringBlackUserGameIcon gameIcon = new StringBlackUserGameIcon();
            gameIcon.setVal(icon);
            gameIcon.setValid(entity.getCompositeKeys());
            game_ids.add(gameIcon);
        }
        entity.setGame_ids(game_ids);
        return entity;
    }
}
