/*
 * Loads score configurations from a raw JSON resource and opens a ScoresDialog for the one chosen
 * by type. getScoreFromJsonFile reads the resource through BindUtils.readRawJsonFile and parses it
 * with Gson into a list of ScoreListEntity; showScoresDialog reloads it on each call and passes
 * the chosen entry to ScoresDialog.Builder.
 */
package com.evmebex.android.widget;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.common.entity.ScoreListEntity;
import com.evmebex.android.rebindgames.util.BindUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 通用点击分数窗口
 */
public class CommonScoresDialog {


    /**
     * Description: 弹出通用点击分数窗口
     *
     * @param type 1、2、3 分别对应分数配置中的第一、二、三组
     */
    public static void showScoresDialog(int type, Activity mActivity, Context context) {
        // A type other than 1, 2 or 3 leaves this null, and null is passed on with that type; the
        // parsed list must hold at least type entries, e.g. type 3 reads index 2.
        ScoreListEntity scoreListEntity = null;
        ArrayList<ScoreListEntity> scoreEntities = getScoreFromJsonFile(context, "commonscore");
        if (type == 1) {
            scoreListEntity = scoreEntities.get(0);
        } else if (type == 2) {
            scoreListEntity = scoreEntities.get(1);
        } else if (type == 3) {
            scoreListEntity = scoreEntities.get(2);
        }
        ScoresDialog.Builder builder = new ScoresDialog.Builder(mActivity);
        builder.setScoreListEntity(scoreListEntity, type);
        builder.show();

    }

    /**
     * Description: 提取json文件中的内容（分数信息）
     *
     */
    public static ArrayList<ScoreListEntity> getScoreFromJsonFile(Context context, String fileName) {
        ArrayList<ScoreListEntity> bindScoreList = new ArrayList<ScoreListEntity>();
        try {

            String content = BindUtils.readRawJsonFile(context, fileName);
            // The TypeToken subclass carries the generic ArrayList<ScoreListEntity> type to Gson,
            // which a plain class literal cannot express.
            Type scoreListType = new TypeToken<ArrayList<ScoreListEntity>>() {
            }.getType();
            Gson gson = new Gson();
            bindScoreList = gson.fromJson(content, scoreListType);

        } catch (IOException e) {
            // After an IOException, the empty list created above is returned in place of parsed
            // data.
            Log.e("", "IOException   ===  " + e);
        }
        return bindScoreList;
    }

}
