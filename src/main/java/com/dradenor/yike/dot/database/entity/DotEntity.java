/*
 * Mutable bean holding one performance snapshot: private fields with plain accessors, their
 * defaults 0 or null until set, and the creation time inherited from BaseRecord, stamped when the
 * object is built. It is Serializable through BaseRecord and carries no logic besides three
 * setters that write into an existing field under a second name. Instances reach storage through
 * DotDao.
 */
package com.dradenor.yike.dot.database.entity;

import com.dradenor.yike.dot.database.base.BaseRecord;

/**
 * One row of the `performance` table: a snapshot of the room's performance. Each field is stored
 * in the column named beside it.
 */
public class DotEntity extends BaseRecord {
    /** id */
    private long type;
    /** journal_id */
    private String content;
    /** performance_time */
    private String title;
    /** cid */
    private String url;
    /** user_id */
    private String source;
    /** app_name */
    private String channel;
    /** app_version */
    private String category;
    /** room_id */
    private String action;
    /** sdk_version */
    private String label;
    /** sys_platform */
    private String name;
    /** sys_version */
    private String value;
    /** net_type */
    private String extra;
    /** crash */
    private int height;
    /** block */
    private int width;
    /** web_kill */
    private int posX;
    /** device_model */
    private String tag;
    /** courseware_down_time */
    private long timestamp;
    /** courseware_name */
    private String pageId;
    /** courseware_id */
    private String sessionId;
    /** lesson_id */
    private String elementId;
    /** courseware_uz_status */
    private int status;
    /** courseware_down_status */
    private int count;
    /** ip */
    private String path;
    /** cpu_used */
    private int duration;
    /** memory_used */
    private int priority;
    /** fps */
    private int step;
    /** thread_count */
    private int bucket;
    /** fd_count */
    private int level;
    /** bwt */
    private int mode;
    /** heartbeat */
    private int version;
    /** entranceroom_status */
    private int depth;
    /** stream */
    private int rank;
    /** low_battery */
    private int flags;
    /** exit_liveroom */
    private int score;
    /** user_container */
    private int weight;
    /** memory_total */
    private int retryCount;
    /** memory_current */
    private int offset;
    /** cc */
    private int index;
    /** acc */
    private int limit;
    /** coton */
    private int position;
    /** mtt */
    private int pageNo;
    /** crt */
    private int group;
    /** crs */
    private int batch;

    /**
     * Reads the long field; it starts at 0 and is independent of the inherited createTime.
     */
    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    /**
     * String setters keep whatever they receive, null included; nothing is trimmed or checked.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Both this setter and setScreenWidth write here, so the later of the two calls decides the
     * value.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** Another name of {@link #setExtra}. */
    public void setScreenWidth(String extra) {
        // Passes the String through unchanged; no number is parsed from it.
        setExtra(extra);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * posX has only this getter in the class, so it reads 0 unless something assigns the field
     * without a setter, such as a reflective mapper.
     */
    public int getPosX() {
        return posX;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * timestamp is set only by setTimestamp and, unlike createTime, is not stamped automatically.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        // setEntryPage writes this same field, so getStatus returns whichever value was set last.
        this.status = status;
    }

    /** Another name of {@link #setStatus}. */
    public void setEntryPage(int status) {
        // Delegates rather than assigning, so any change made to setStatus applies here too.
        setStatus(status);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        // Int setters store the value as given: there is no range check, so negative values pass
        // through.
        this.count = count;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /** Another name of {@link #setStep}. */
    public void setLoadStage(int step) {
        // The stage lands in step and is read back through getStep; there is no separate
        // load-stage field.
        setStep(step);
    }

    /**
     * bucket, like posX, has no setter here and stays 0 unless assigned by reflection.
     */
    public int getBucket() {
        return bucket;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * retryCount is a plain field; callers set the whole value, as no increment method exists.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getBatch() {
        return batch;
    }

    public void setBatch(int batch) {
        // The class defines no equals or hashCode, so two snapshots with equal fields are still
        // different objects.
        this.batch = batch;
    }
}
