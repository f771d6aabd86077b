/*
 * Describes a sharing group member by uuid and display name. ME is the shared instance with uuid 0
 * that isMe tests against.
 */
package com.ixrovel.cloud.share;

/** A sharing group member; ME is the user. */
public class GroupMember {
    public static final GroupMember ME = new GroupMember(0, null);

    private Integer uuid;
    private String displayName;
    private String email;
    private String avatar;

    public GroupMember(Integer uuid, String displayName) {
        this.uuid = uuid;
        this.displayName = displayName;
    }

    public Integer getUuid() {
        return uuid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public boolean isMe() {
        // Matches by identity or by uuid 0, so any member built with uuid 0 counts as the user. A
        // null uuid gives false.
        return this == ME || ME.uuid.equals(uuid);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
