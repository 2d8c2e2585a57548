package com.evmebex.android.greendao.gsonadpter;

import com.evmebex.android.core.services.entitys.FriendsEntity;
import com.evmebex.android.greendao.model.GameIconsString;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a user of the friend API into a FriendsEntity through its setters, so that the
 * composite key "<user id>_<current user id>" and the sort letter (name_cn, from the username) are
 * built as for local rows; the game icon URLs (game_ids, or game_icons) become GameIconsString rows.
 */
public class UserListTypeAdapter implements JsonDeserializer<FriendsEntity> {

    @Override
    public FriendsEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        FriendsEntity entity = new FriendsEntity();
        entity.setUser_id(getString(object, "user_id"));
        entity.setUsername(getString(object, "username"));
        entity.setGender(getInt(object, "gender"));
        entity.setAvatar(getString(object, "avatar"));
        entity.setGouhao(getString(object, "gouhao"));
        entity.setMark_pic(getString(object, "mark_pic"));
        entity.setUpdate_time(getString(object, "update_time"));
        List<String> icons = getStrings(object, object.has("game_ids") ? "game_ids" : "game_icons");
        List<GameIconsString> game_ids = new ArrayList<>();
        for (String icon : icons) {
            GameIconsString gameIcon = new GameIconsString();
            gameIcon.setVal(icon);
            gameIcon.setValid(entity.getCompositeKeys());
            game_ids.add(gameIcon);
        }
        entity.setGame_ids(game_ids);
        return entity;
    }

    static String getString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    static int getInt(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return 0;
        }
        try {
            return element.getAsInt();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The strings of an array member; an absent or non-array member gives an empty list.
     */
    static List<String> getStrings(JsonObject object, String key) {
        List<String> result = new ArrayList<>();
        JsonElement element = object.get(key);
        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                if (!item.isJsonNull()) {
                    result.add(item.getAsString());
                }
            }
        }
        return result;
    }
}
