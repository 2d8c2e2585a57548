package com.evmebex.im.extension.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * 群成员列表版本, 每个群一行
 */
@Table("GroupMemberVersion")
public class GroupMemberVersion implements Serializable {
    private static final long serialVersionUID = 3378851905642210954L;

    @PrimaryKey(AssignType.BY_MYSELF)
    private long groupId;

    private int version;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
