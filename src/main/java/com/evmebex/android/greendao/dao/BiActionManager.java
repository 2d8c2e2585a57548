/*
 * Stores BiAction records through the greenDAO session and exports the bi_table rows as JSON.
 * insertObject clears the table before writing, so a successful insert leaves that record alone in
 * it, and getAllRecords parses each row's VAR column into one JSONArray.
 */
package com.evmebex.android.greendao.dao;

import android.database.Cursor;
import android.util.Log;

import com.evmebex.android.greendao.BaseDao;
import com.evmebex.android.greendao.DaoManager;
import com.evmebex.android.greendao.DaoUtils;
import com.evmebex.android.greendao.model.BiAction;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class BiActionManager extends BaseDao<BiAction> {

    @Override
    public boolean insertObject(BiAction object) {
       boolean flag;
        try {
            // If the insert below then fails, the earlier rows are already gone.
            delectAllObject();
            // insertOrReplace returns the row id; -1 counts as failure.
            if(DaoManager.getInstance().getDaoSession().insertOrReplace(object) != -1){
                flag = true;
            }else{
                flag = false;
            }
        }catch (Exception e){
            Log.e(TAG,e.toString());
            flag = false;
        }
        return flag;
    }

    public static void delectObject(BiAction object){
        if(null != object){
            DaoManager.getInstance().getDaoSession().delete(object);
        }
    }

    public static void delectAllObject(){
        // Each row is loaded and then deleted by its own session call.
        List<BiAction> object = getBiActionList();
        for(BiAction mBiAction : object){
            delectObject(mBiAction);
        }
    }
    /**
     * Takes no id: returns the first listed row, or null when the table is empty.
     */
    public static BiAction getBiActionById(){
        BiAction result = null;
        QueryBuilder<BiAction> queryBuilder = DaoUtils.getBiActionManager().getQueryBuilder(BiAction.class);

        List<BiAction> objects = queryBuilder.list();

        if(!objects.isEmpty()){
            result = objects.get(0);
        }

        return result;
    }


    public static List<BiAction> getBiActionList(){
        QueryBuilder<BiAction> queryBuilder = DaoUtils.getBiActionManager().getQueryBuilder(BiAction.class);

        List<BiAction> objects = queryBuilder.list();

        return objects;
    }

    public synchronized JSONArray getAllRecords() {
        Cursor cursor = null;
        try {
            cursor = DaoUtils.getBiActionManager().getCursor("select * from bi_table");
            // No rows gives null, not an empty array.
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            JSONArray jsonArray = new JSONArray();
            while (cursor.moveToNext()) {
                String json = cursor.getString(cursor.getColumnIndex("VAR"));
                // Null VAR values are skipped; a value that is not valid JSON throws, and the
                // whole call then returns null.
                if (json != null) {
                    jsonArray.put(new JSONObject(json));
                }
            }
            cursor.close();
            return jsonArray;
        } catch (Exception e) {
            if (e != null) {
                Log.e("BiDB", e.getMessage());
            }
        } finally {
            // The success path has already closed the cursor, hence the isClosed check.
            if(cursor!= null && !cursor.isClosed()){
                cursor.close();
            }
        }
        return null;
    }
    
}
