package com.evmebex.android.utils;

import android.os.Build;
import android.support.v4.util.SimpleArrayMap;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判断集合是否为空
 * 用法 if(EmptyUtils.isEmpty(list)){......}
 *    String 集合判空
 *    Array  集合判空
 *    Collection(List 或 Set) 集合判空
 *    Map 集合判空
 *    SimpleArrayMap 集合判空
 *    SparseArray 集合判空
 *    SparseBooleanArray也是一个集合 集合判空
 *    SparseIntArray 集合判空
 *    SparseLongArray 集合判空
 *    LongSparseArray 集合判空
 */
public class EmptyUtils {

    private EmptyUtils() {throw new UnsupportedOperationException("u can't instantiate me...");}


    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        } else if (obj instanceof String && obj.toString().length() == 0) {
            //确保字符串集合IsEmpty工作正常
            return true;
        } else if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            // 确保数组IsEmpty
            return true;
        } else if (obj instanceof Collection && ((Collection) obj).isEmpty()) {
            // 确保集合（列表或集合）IsEmpty
            return true;
        } else if (obj instanceof Map && ((Map) obj).isEmpty()) {
            // 确保Map IsEmpty
            return true;
        } else if (obj instanceof SimpleArrayMap && ((SimpleArrayMap) obj).isEmpty()) {
            // 确保SimpleArrayMap（ArrayMap<>）IsEmpty
            return true;
        } else if (obj instanceof SparseArray<?> && ((SparseArray<?>) obj).size() == 0) {
            // 确保SparseArray IsEmpty
            return true;
        } else if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0) {
            // 确保SparseBooleanArray IsEmpty
            return true;
        } else if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) {
            // 确保SparseIntArray IsEmpty
            return true;
        } else if (Build.VERSION.SDK_INT >= 18 && obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0) {
            //确保SparseLongArray IsEmpty
            return true;
        } else if (obj instanceof LongSparseArray<?> && ((LongSparseArray<?>) obj).size() == 0) {
            // 确保LongSparseArray IsEmpty
            return true;
        } else if (Build.VERSION.SDK_INT >= 16 && obj instanceof LongSparseArray<?> && ((LongSparseArray<?>) obj).size() == 0) {
            // 还可以确定LongSparseArray IsEmpty
            return true;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

}
