package com.ralnoto.tracker.legacy.model.beans;

import java.util.List;

/**
 * Permission entry read from the service; every field may be null and there are no setters, so
 * values come in only through DatumBuilder.
 */
public class Permission {
    private String id;
    private String kind;
    private List<Link> links;
    private String modificationTime;
    private String privilege;
    private Recipient recipient;
    private String role;
    private Sharing sharing;
    private Subject subject;
    private Boolean valid;

    /**
     * Creates an empty {@link Permission} object with nulls everywhere.
     *
     * @return an empty {@link Permission} object with nulls everywhere.
     */
    public static Permission empty() {
        // Every field is left null; a fresh builder is used so no other instance is shared.
        return new DatumBuilder().build();
    }

    /**
     * Getter for id field.
     *
     * @return Permission id.
     */
    public String getId() {
        return id;
    }

    /**
     * Getter for kind field.
     *
     * @return Permission kind.
     */
    public String getKind() {
        return kind;
    }

    /**
     * Getter for links field.
     *
     * @return Permission links.
     */
    public List<Link> getLinks() {
        return links;
    }

    /**
     * Getter for modificationTime field.
     *
     * @return String indicating the time the permission was most recently modified.
     */
    public String getModificationTime() {
        return modificationTime;
    }

    /**
     * Getter for privilege field.
     *
     * @return Permission privilege e.g. relation,user,group, etc.
     */
    public String getPrivilege() {
        return privilege;
    }

    /**
     * Getter for recipient field.
     *
     * @return {@link Recipient} of the {@link Permission}.
     */
    public Recipient getRecipient() {
        return recipient;
    }

    /**
     * Getter for role field.
     *
     * @return Permission role.
     */
    public String getRole() {
        return role;
    }

    /**
     * Getter for sharing field.
     *
     * @return The {@link Sharing} of the permission.
     */
    public Sharing getSharing() {
        return sharing;
    }

    /**
     * Getter for subject field.
     *
     * @return The {@link Subject} of the permission.
     */
    public Subject getSubject() {
        return subject;
    }

    /**
     * Getter for valid field.
     * <br/>Indicates whether the permission is current or expired.
     *
     * @return Whether the permission is valid.
     */
    public Boolean getValid() {
        // Boxed, so null means the value was not given, which is different from false.
        return valid;
    }

    // ***************************************************************************************************************//
    //                                             OTHER METHODS                                                      //
    // ***************************************************************************************************************//

    @Override
    public String toString() {
        // Prints the whole recipient, sharing and subject objects through their own toString
        // methods.
        return "Permission{" +
                "id='" + id + '\'' +
                ", kind='" + kind + '\'' +
                ", links=" + links +
                ", modificationTime='" + modificationTime + '\'' +
                ", privilege='" + privilege + '\'' +
                ", role='" + role + '\'' +
                ", recipient=" + recipient +
                ", sharing=" + sharing +
                ", subject=" + subject +
                ", valid=" + valid +
                '}';
    }

    // ***************************************************************************************************************//
    //                                             DATUM BUILDER                                                      //
    // ***************************************************************************************************************//

    public static class DatumBuilder {
        /**
         * One instance per builder; each setter writes into it directly.
         */
        private Permission toBuild = new Permission();

        /**
         * See {@link Permission#getId() id}.
         *
         * @param id {@link Permission#getId() id}.
         * @return This object for method chaining.
         */
        public DatumBuilder id(String id) {
            toBuild.id = id;
            return this;
        }

        public Permission build() {
            // Returns that same instance, not a copy, so calling setters after build still changes
            // the built object, and calling build twice gives the same object.
            return toBuild;
        }

        /**
         * See {@link Permission#getKind() kind}.
         *
         * @param kind See {@link Permission#getKind() kind}.
         * @return This object for method chaining.
         */
        public DatumBuilder kind(String kind) {
            toBuild.kind = kind;
            return this;
        }

        /**
         * See {@link Permission#getLinks() links}.
         *
         * @param links See {@link Permission#getLinks() links}.
         * @return This object for method chaining.
         */
        public DatumBuilder links(List<Link> links) {
            // Stores the caller's list itself.
            toBuild.links = links;
            return this;
        }

        /**
         * See {@link Permission#getModificationTime() modificationTime}.
         *
         * @param modificationTime See {@link Permission#getModificationTime() modificationTime}.
         * @return This object for method chaining.
         */
        public DatumBuilder modificationTime(String modificationTime) {
            toBuild.modificationTime = modificationTime;
            return this;
        }

        /**
         * See {@link Permission#getPrivilege() privilege}.
         *
         * @param privilege See {@link Permission#getPrivilege() privilege}.
         * @return This object for method chaining.
         */
        public DatumBuilder privilege(String privilege) {
            toBuild.privilege = privilege;
            return this;
        }

        /**
         * See {@link Permission#getRecipient() recipient}.
         *
         * @param recipient See {@link Permission#getRecipient() recipient}.
         * @return This object for method chaining.
         */
        public DatumBuilder recipient(Recipient recipient) {
            toBuild.recipient = recipient;
            return this;
        }

        /**
         * See {@link Permission#getRole() role}.
         *
         * @param role See {@link Permission#getRole() role}.
         * @return This object for method chaining.
         */
        public DatumBuilder role(String role) {
            toBuild.role = role;
            return this;
        }

        /**
         * See {@link Permission#getSharing() sharing}.
         *
         * @param sharing See {@link Permission#getSharing() sharing}.
         * @return This object for method chaining.
         */
        public DatumBuilder sharing(Sharing sharing) {
            toBuild.sharing = sharing;
            return this;
        }

        /**
         * See {@link Permission#getSubject() subject}.
         *
         * @param subject See {@link Permission#getSubject() subject}.
         * @return This object for method chaining.
         */
        public DatumBuilder subject(Subject subject) {
            toBuild.subject = subject;
            return this;
        }

        /**
         * See {@link Permission#getValid() valid}.
         *
         * @param valid See {@link Permission#getValid() valid}.
         * @return This object for method chaining.
         */
        public DatumBuilder valid(Boolean valid) {
            toBuild.valid = valid;
            return this;
        }
    }

    /**
     * Constant names are lower case, so name() and valueOf() match the privilege strings as
     * written; all is one of the values.
     */
    public enum Privilege {
        relation, user, group, achievement, anamnesis, bloodpressure, bloodwork, bmi, body, catachievement, catactivity,
        catbranding, catservice, challenge, challengeteam, challengeparticipant, comment, connection, feeling, healthscore, heartrate,
        lifestyle, medium, message, move, movement, nutrition, permission, post, reward, route, routeparticipant,
        sleep, statement, status, subscription, sysapp, sysservice, sysachievement, sysactivity, sysbranding, syscode, syscondition, syscooldown, syscurrency,
        sysdataset, sysdiagnostic, sysimportance, sysinput, sysmessage, sysobjective, sysstring, syssubstitution, usage, weight, all
    }

    /**
     * Roles that may edit challenges; each has a key string and an edit flag, and every value
     * shown sets the flag to true.
     */
    public enum RoleWithEditChallengesAccess {
        TopLevelAdminRole("toplevel_admin", true),
        GroupChallengeAdministratorRole("group_challenge_administrator", true),
        SystemAdministrator("system_administrator", true);

        private String mKey;
        /**
         * Set for every value but never read in this class.
         */
        private boolean mEditAccess;

        RoleWithEditChallengesAccess(String key, boolean edit) {
            this.mKey = key;
            this.mEditAccess = edit;
        }

        public String getKey() {
            return this.mKey;
        }

        /**
         * Exact, case-sensitive match on the key strings, not on the constant names; null or an
         * unknown role gives false.
         */
        public static boolean contains(String role) {
            RoleWithEditChallengesAccess[] roles = RoleWithEditChallengesAccess.values();
            for (RoleWithEditChallengesAccess roleWithEditChallengesAccess : roles) {
                // Calling equals on the key, not on the argument, keeps a null role from throwing.
                if (roleWithEditChallengesAccess.getKey().equals(role)) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Roles tied to circle access; only their keys are stored here.
     */
    public enum RoleWithCircleAccess {
        Root("root"),
        CircleParticipant("circleparticipant");

        private String mKey;

        RoleWithCircleAccess(String key) {
            this.mKey = key;
        }

        public String getKey() {
            return this.mKey;
        }


    }
}
