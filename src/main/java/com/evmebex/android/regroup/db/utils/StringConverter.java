/*
 * greenDAO converter that stores a list of strings as one comma-joined column value and splits
 * that value back into a list on read.
 */
package com.evmebex.android.regroup.db.utils;

import com.evmebex.android.core.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class StringConverter implements PropertyConverter<List<String>, String> {
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        // Java's split drops trailing empty strings, so a stored "a,b," reads back as [a, b]; the
        // list Arrays.asList returns is fixed-size.
        return StringUtils.isEmptyOrNull(databaseValue) ? null : Arrays.asList(databaseValue.split(","));
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if(null == entityProperty) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // A comma follows every element, the last included, so [a, b] is stored as "a,b,"; an
        // element holding a comma would split in two on read.
        for(String link : entityProperty) {
            sb.append(link);
            sb.append(",");
        }
        return sb.toString();
    }
}
