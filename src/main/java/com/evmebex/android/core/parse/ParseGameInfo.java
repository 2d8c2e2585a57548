/*
 * Turns a game-info JSON object into a V2GameInfoResult: each element of its gameinfo array is
 * handed to fastjson to become a V2GameInfoEntity, and the event, right, max_bind and max_actived
 * values are copied across. A null input gives null.
 */
package com.evmebex.android.core.parse;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.core.parse.entity.base.V2GameInfoEntity;
import com.evmebex.android.core.parse.entity.base.V2GameInfoResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseGameInfo extends BaseParseJson {

	public static V2GameInfoResult parseGameResult(JSONObject data) {
		if (data == null) {
			return null;
		}
		V2GameInfoResult result = new V2GameInfoResult();
		// If gameinfo is absent or not an array, the result's game list is left unset rather than
		// empty.
		JSONArray gameinfoArray = data.optJSONArray("gameinfo");

        if (gameinfoArray != null) {
            ArrayList<V2GameInfoEntity> gameInfoList = new ArrayList<V2GameInfoEntity>();
            int length = gameinfoArray.length();
            for (int i = 0; i < length; i++) {
                // An element that is not an object is logged and skipped, so the list can be
                // shorter than the array.
                try {
                    JSONObject gameinfo = gameinfoArray.getJSONObject(i);
                    if (gameinfo != null) {
                        gameInfoList.add(ParseGameInfo.parse(gameinfo));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            result.setGameinfo(gameInfoList);
        }
		result.setEvent(data.optString("event"));
		result.setRight(data.optString("right"));
		// Both limits default to -1 when the key is missing or cannot be read as a number.
		result.setMax_bind(data.optInt("max_bind", -1));
		result.setMax_actived(data.optInt("max_actived", -1));
		return result;
	}

	public static V2GameInfoEntity parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		return JSON.parseObject(json.toString(), V2GameInfoEntity.class);
	}
}
