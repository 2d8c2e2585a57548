package com.evmebex.android.relogins.entity;

/**
 * 国家/地区区号，来自 raw/data.json
 */
public class CountryCode {
    private String name;
    private String name_cn;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
