/*
 * Flat record of one traced signal, stored by DotDatabase.performanceSaver as Gson JSON together
 * with its own trace_id and create_time columns. Fields are public and the setters only assign
 * them, so either route can fill a record; createTime comes from BaseRecord at construction.
 */
package com.dradenor.yike.dot.database.entity;

import com.dradenor.yike.dot.database.base.BaseRecord;

/** One trace of a room signal: what arrived, from where, on which page; stored as JSON. */
public class TraceEntity extends BaseRecord {
    /**
     * Copied into the trace_id column as well as into the JSON; it may be null, since nothing here
     * requires it.
     */
    public String traceId;
    /**
     * Null string fields are left out of the JSON by the default Gson the database uses, while int
     * fields are always written.
     */
    public String channel;
    public String category;
    public String name;
    public String host;
    public String content;
    public String title;
    public String source;
    public String action;
    public String label;
    public String sessionId;
    public String elementId;
    public String value;
    public String extra;
    public String pageId;
    public String scheme;
    public String tag;
    /**
     * status, priority and duration default to 0, so an unset value and a real 0 look the same in
     * the JSON.
     */
    public int status;
    public String endpoint;
    public String query;
    public String owner;
    public int priority;
    public int duration;

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Stored as given; nothing here checks its unit or sign.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
