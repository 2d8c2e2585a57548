package com.evmebex.android.search.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One search history entry: the searched text (value) under the key of the search page it was
 * typed on.
 */
@Entity
public class History {

    @Id(autoincrement = true)
    private Long _id;
    private String key;
    private String value;

    public History(Long _id, String key, String value) {
        this._id = _id;
        this.key = key;
        this.value = value;
    }

    public History(String value, String key) {
        this.value = value;
        this.key = key;
    }

    public History() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
