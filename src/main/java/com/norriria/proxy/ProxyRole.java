/*
 * Immutable record of one role event from the game: the event name, role id and role level, all
 * kept as strings, set once and only read.
 */
package com.norriria.proxy;

/**
 * The role data a game hands in with roleInfoReport.
 */
public class ProxyRole {
    private final String eventname;
    private final String roleid;
    private final String rolelevel;

    public ProxyRole(String eventname, String roleid, String rolelevel) {
        this.eventname = eventname;
        this.roleid = roleid;
        this.rolelevel = rolelevel;
    }

    public String getEventname() {
        return eventname;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolelevel() {
        return rolelevel;
    }
}
