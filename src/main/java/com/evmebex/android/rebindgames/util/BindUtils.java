/*
 * Provides static helpers for the game-binding screens: finding and reading game server-list JSON,
 * parsing JSON into entity lists with Gson or fastjson, and caching realm names in settings. A
 * server list is looked up first in a per-language folder under the app's storage root, and the
 * bundled raw resource of the same name is used only when that file is absent.
 * getGameServerFileNameById turns a game id into that file name, which getGameServerListJsonArray
 * then reads and parses into GameRegionEntity objects. The realm cache read and write methods
 * build the same prefixed key from the server name, so they must stay in step.
 */
package com.evmebex.android.rebindgames.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.utils.IOUtils;
import com.evmebex.android.core.utils.SettingUtil;
import com.evmebex.android.rebindgames.entity.BindGameTag;
import com.evmebex.android.rebindgames.entity.GameRegionEntity;
import com.evmebex.android.utils.ResourcesId;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields; several methods reach the MyApplication singleton for context, current language
 * and settings rather than taking them as parameters.
 */
public class BindUtils {

    /**
     * Returns true for both null and an empty list, so one call covers both cases, such as a null
     * from getGameServerListJsonArray.
     */
    public static <D> boolean isEmpty(List<D> list) {
        return list == null || list.isEmpty();
    }

    /**
     * The path is storage root + game_servers/<current language>/ and ends with a separator;
     * because the language is part of it, switching language switches to a different folder.
     */
    public static String getGameServerFileDir() {
        String dir = IOUtils.getRootStoragePath(MyApplication.appContext) + "game_servers"
                + File.separator + MyApplication.getInstance().getCurr_language() + File.separator;
        File file = new File(dir);
        // Creating the folder here lets callers write a downloaded list straight to the returned
        // path.
        if(!file.exists()) {
            file.mkdirs();
        }
        return  dir;
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    public static InputStream getGameServerFile(Context cxt, String gameServerListFileName) throws FileNotFoundException{
        String dirName = getGameServerFileDir() + File.separator + gameServerListFileName;
        File file = new File(dirName);
        InputStream inputStreamFile;
        // A file in the language folder takes precedence, so a downloaded list overrides the
        // packaged one.
        if(file.exists()) {
            inputStreamFile = new FileInputStream(file);
        }else{
            // The name is resolved to a raw resource id at runtime, so it must match the name of a
            // bundled raw resource.
            int id = ResourcesId.getResourcesId(cxt, "raw",gameServerListFileName);
            inputStreamFile = cxt.getResources().openRawResource(id);
        }
        return inputStreamFile;
    }

    /**
     * 根据游戏id，获取存放服务器列表的文件名
     * @param gameId
     * @return
     */
    public static String getGameServerFileNameById(int gameId){
        // Ids outside the six cases fall through the switch and keep the empty name; for example,
        // 4 gives server_list_lol, while 2 gives an empty name.
        String fileName = "";
        switch (gameId) {
            case 1:
                fileName = "server_list_wow";
                break;
            case 3:
                fileName = "server_list_diablo3";
                break;
            case 4:
                fileName = "server_list_lol";
                break;
            case 6:
                fileName = "server_list_wot";
                break;
            case 9:
                fileName = "server_list_ow";
                break;
            case 16:
                fileName = "server_list_luoqi";
                break;
        }
        return fileName;
    }

    /**
     * Lines are appended with no separator, so line breaks are dropped; the lines "[" and "{...}]"
     * become "[{...}]", which is harmless for JSON because whitespace between tokens carries no
     * meaning.
     */
    public static String readRawJsonFile(Context context, String fileName) throws IOException {

        StringBuilder builder = new StringBuilder();
        int id = ResourcesId.getResourcesId(context, "raw", fileName);
        InputStream is = context.getResources().openRawResource(id);
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(is, "UTF-8");
            br = new BufferedReader(isr);
            String json = "";
            while ((json = br.readLine()) != null) {
                builder.append(json);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            // The closes run in finally, so the resource is released even when readLine throws;
            // that IOException still propagates to the caller.
            if (isr != null) {
                isr.close();
            }
            if (br != null) {
                br.close();
            }
            if (is != null) {
                is.close();
            }
        }
        return builder.toString();
    }

    /**
     * 读取文件为json串
     * @param context
     * @param fileName
     * @return
     * @throws IOException
     */
    public static String readGameServerJsonFile(Context context, String fileName) throws IOException{

        // Reads the same way as readRawJsonFile, but through getGameServerFile, so the downloaded
        // copy wins over the bundled one; only the outer reader is closed, and IOException from
        // opening or reading propagates.
        StringBuilder builder = new StringBuilder();
        InputStreamReader isr = null;
        try {
            InputStream is = getGameServerFile(context, fileName);
            isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String json = "";
            while ((json = br.readLine()) != null) {
                builder.append(json);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }finally {
            if(isr != null){
                isr.close();
            }
        }

        return builder.toString();
    }

    /**
     * 读取文件为json串
     * @param context
     * @param file
     * @return
     * @throws IOException
     */
    public static String readGameServerJsonFile(Context context, File file) throws IOException{

        // Reads the given File directly, bypassing both the language folder and the raw-resource
        // fallback.
        StringBuilder builder = new StringBuilder();
        InputStreamReader isr = null;
        try {
            InputStream is = new FileInputStream(file);
            isr = new InputStreamReader(is, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String json = "";
            while ((json = br.readLine()) != null) {
                builder.append(json);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }finally {
            if(isr != null){
                isr.close();
            }
        }

        return builder.toString();
    }

    public static ArrayList<BindGameTag> getBindGameFromJsonFile(Context context, String fileName) {
        // Starts as an empty list, so if reading throws IOException the empty catch leaves the
        // caller an empty list, not an exception.
        ArrayList<BindGameTag> bindGameTagList = new ArrayList<>();
        try {
            String jsonStr = readRawJsonFile(context, fileName);
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // BindGameTag objects rather than generic maps.
            Type BindGameTagListType = new TypeToken<ArrayList<BindGameTag>>() {
            }.getType();
            Gson gson = new Gson();
            bindGameTagList = gson.fromJson(jsonStr, BindGameTagListType);
        } catch (IOException e) {
        }

        return bindGameTagList;
    }

    /**
     * 读取服务器列表
     * @param context
     * @param fileName
     * @return
     */
    public static ArrayList<GameRegionEntity> getGameServerListJsonArray(Context context, String fileName){
        // Starts as null and stays null when reading throws; unlike getBindGameFromJsonFile, this
        // method can return null, so callers should test it with isEmpty.
        ArrayList<GameRegionEntity> regionList = null;
        try {
            String jsonStr = readGameServerJsonFile(context, fileName);
            regionList = (ArrayList<GameRegionEntity>) JSON.parseArray(jsonStr, GameRegionEntity.class);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return regionList;
    }

    /**
     * 获取缓存的realm名称
     *
     * @param serverName
     * @return
     */
    public static String getRealmNameCache(String serverName) {
        // For a server named EU the key is key_realm_hint_EU; the empty default is returned when
        // nothing has been cached.
        String key = "key_realm_hint_" + serverName;

        return SettingUtil.readString(MyApplication.getInstance(), key, "");
    }

    public static void cacheRealmName(String serverName, String realmName) {
        String key = "key_realm_hint_" + serverName;
        // The old entry is deleted before the new value is written under the same key that
        // getRealmNameCache reads.
        SettingUtil.delete(MyApplication.getInstance(), key);
        SettingUtil.write(MyApplication.getInstance(), key, realmName);
    }
}
