/*
 * Read-only view of a member record: names, user id, update time, attached game icon strings, and
 * whether it is a friend or public member.
 */
package com.evmebex.android.friends.inter;

import com.evmebex.android.greendao.model.GameIconsString;

import java.util.List;

public interface IMemberInfo {
    public enum EMemberType {
        FRIEND, PUBLIC
    }

    List<GameIconsString> getGame_ids();

    String getName_cn();

    String getUsername();

    String getUpdate_time();

    String getUser_id();

    EMemberType getMemberType();

}
