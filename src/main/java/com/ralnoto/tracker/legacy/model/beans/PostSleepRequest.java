/*
 * Carries one sleep entry for posting. It holds three Integer values named asleep, awoken and bed,
 * start and end times as strings, origin and server ids, and one or several source names. It is
 * filled through the nested Builder and read back through getters only.
 */
package com.ralnoto.tracker.legacy.model.beans;

public class PostSleepRequest {

    private Integer asleep;
    private Integer awoken;
    private Integer bed;
    private String endTime;
    private String originId;
    /**
     * The field is spelled serverID, while getServerId() and Builder.serverId() use serverId, so
     * any tool that maps by field name sees serverID.
     */
    private String serverID;
    private String source;
    /**
     * A plain array, stored and returned without copying, so writing to its elements after build()
     * changes this request.
     */
    private String[] sources;
    private String time;

    /**
     * 
     * @return
     *     The asleep
     */
    public Integer getAsleep() {
        return asleep;
    }

    /**
     * 
     * @return
     *     The awoken
     */
    public Integer getAwoken() {
        return awoken;
    }

    /**
     * 
     * @return
     *     The bed
     */
    public Integer getBed() {
        return bed;
    }

    /**
     * 
     * @return
     *     The endTime
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * 
     * @return
     *     The originId
     */
    public String getOriginId() {
        return originId;
    }

    /**
     * 
     * @return
     *     The serverId
     */
    public String getServerId() {
        return serverID;
    }

    /**
     * 
     * @return
     *     The source
     */
    public String getSource() {
        return source;
    }

    /**
     * 
     * @return
     *     The sources
     */
    public String[] getSources() {
        return sources;
    }

    /**
     * 
     * @return
     *     The time
     */
    public String getTime() {
        return time;
    }


    /**
     * Each setter writes into one request instance and returns the builder. build() hands out that
     * same instance every time, so a builder should not be reused for a second request.
     */
    public static class Builder{
        private PostSleepRequest toBuild = new PostSleepRequest();

        public Builder asleep(Integer asleep) {
            this.toBuild.asleep = asleep;
            return this;
        }

        public Builder awoken(Integer awoken) {
            this.toBuild.awoken = awoken;
            return this;
        }

        public Builder bed(Integer bed) {
            this.toBuild.bed = bed;
            return this;
        }

        public PostSleepRequest build() {
            return toBuild;
        }

        public Builder endTime(String endTime) {
            this.toBuild.endTime = endTime;
            return this;
        }

        public Builder originId(String originId) {
            this.toBuild.originId = originId;
            return this;
        }

        /**
         * Maps the camel-case argument onto the serverID field.
         */
        public Builder serverId(String serverId) {
            this.toBuild.serverID = serverId;
            return this;
        }

        public Builder source(String source) {
            this.toBuild.source = source;
            return this;
        }

        public Builder sources(String[] sources) {
            this.toBuild.sources = sources;
            return this;
        }

        public Builder time(String time) {
            this.toBuild.time = time;
            return this;
        }
    }
}
