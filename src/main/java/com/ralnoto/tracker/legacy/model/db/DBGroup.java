/*
 * Flattens a network Group bean into one "Groups" row: id, display name, about text, the decoded
 * paths of four related-resource links, and an optional profile image href. The static from method
 * fills the fields, and getters expose them read-only.
 */
package com.ralnoto.tracker.legacy.model.db;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ralnoto.tracker.legacy.model.beans.Format;
import com.ralnoto.tracker.legacy.model.beans.Group;
import com.ralnoto.tracker.legacy.model.beans.Medium;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.net.links.LinkParser;

@Table(name = "Groups", id = "_id")
public class DBGroup extends BaseFenveriaModel {
    public static final String ABOUT = "about";
    public static final String CHALLENGES = "challenges";
    public static final String DISPLAY_NAME = "displayName";
    public static final String FOLLOWERS = "followers";
    public static final String LEADERS = "leaders";
    public static final String MEDIA = "media";
    public static final String PROFILE_IMAGE = "profileImage";
    public static final String GROUP_ID = "groupId";

    @Column(name = ABOUT)
    private String about;

    @Column(name = CHALLENGES)
    private String challengesHref;

    @Column(name = DISPLAY_NAME)
    private String displayName;

    @Column(name = FOLLOWERS)
    private String followersHref;

    @Column(name = LEADERS)
    private String leadersHref;

    @Column(name = MEDIA)
    private String mediaHref;

    @Column(name = PROFILE_IMAGE)
    private String profileImageHref;

    /**
     * REPLACE on conflict means that saving a group whose groupId is already stored makes SQLite
     * delete the old row and insert this one. The latest copy wins and gets a new _id.
     */
    @Column(name = GROUP_ID, onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private String groupId;

    /**
     * group and its name must be non-null. Each link path comes from LinkParser.findDecodedPath
     * looking up a relation identifier in the group's links.
     */
    public static DBGroup from(Group group) {
        DBGroup dbGroup = new DBGroup();

        dbGroup.groupId = group.getId();
        dbGroup.displayName = group.getName().getDisplayName();
        dbGroup.about = group.getAbout();
        dbGroup.leadersHref = LinkParser.findDecodedPath(group.getLinks(), "http://fenveria.com/rels#leaders");
        dbGroup.followersHref = LinkParser.findDecodedPath(group.getLinks(), "http://fenveria.com/rels#followers");
        dbGroup.mediaHref = LinkParser.findDecodedPath(group.getLinks(), "http://fenveria.com/rels#media");
        dbGroup.challengesHref = LinkParser.findDecodedPath(group.getLinks(), "http://fenveria.com/rels#challenges");

        // The image href ends up null when there is no media or no "profile" medium. It is an
        // empty string when a profile medium has no image format. Otherwise it is the href of the
        // last image format in the last profile medium.
        dbGroup.profileImageHref = null;
        if (SafeValues.isNotEmpty(group.getMedia())) {
            for (Medium medium : group.getMedia()) {
                if (medium.getType().equals("profile")) {
                    // Reset for every profile medium, so with media [profile{image A},
                    // profile{video}] the loop ends with "" rather than A.
                    dbGroup.profileImageHref = "";
                    for (Format format : medium.getFormats()) {
                        if (format.getType().equals(Format.Type.IMAGE.getType())) {
                            dbGroup.profileImageHref = format.getHref();
                        }
                    }
                }
            }
        }

        return dbGroup;
    }

    public String getAbout() {
        return about;
    }

    public String getChallengesHref() {
        return challengesHref;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFollowersHref() {
        return followersHref;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLeadersHref() {
        return leadersHref;
    }

    public String getMediaHref() {
        return mediaHref;
    }

    public String getProfileImageHref() {
        return profileImageHref;
    }

}
