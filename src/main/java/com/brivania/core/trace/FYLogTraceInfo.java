package com.brivania.core.trace;

/**
 * One log-trace record: the event id, its description, the business chain ("login", "pay"), the
 * level, the reporting project and its version, free extra text and who it concerns.
 */
public class FYLogTraceInfo {
    /**
     * Every field may be null. FYLogTrace sends each one through clearNull.
     */
    private String id;
    private String desc;
    /**
     * Only FYPayLogTrace fills an empty chain (with "pay"). FYLogTrace sends the chain as it finds
     * it.
     */
    private String chain;
    private String level;
    private String project;
    private String projectVersion;
    /**
     * When sent through FYCLogService, this holds the JSON text of the builder's extras.
     */
    private String extra;
    /**
     * No FYCLogService builder method sets openId or playerId. Only code holding the record itself
     * fills them.
     */
    private String openId;
    private String playerId;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getChain() {
        return chain;
    }

    public void setChain(String chain) {
        this.chain = chain;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getProjectVersion() {
        return projectVersion;
    }

    public void setProjectVersion(String projectVersion) {
        this.projectVersion = projectVersion;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    /** "event" or "network" from FYCLogService; empty for a trace reported directly. */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
