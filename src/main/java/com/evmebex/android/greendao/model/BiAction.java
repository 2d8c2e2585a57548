package com.evmebex.android.greendao.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One pending analytics action; var holds the action as a JSON object text.
 */
@Entity(nameInDb = "bi_table")
public class BiAction {
    @Id(autoincrement = true)
    private Long _id;
    private String var;

    public BiAction() {
    }

    public BiAction(Long _id, String var) {
        this._id = _id;
        this.var = var;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getVar() {
        return var;
    }

    public void setVar(String var) {
        this.var = var;
    }
}
