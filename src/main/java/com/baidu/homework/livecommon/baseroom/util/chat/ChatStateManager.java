package com.baidu.homework.livecommon.baseroom.util.chat;

/**
 * The student's chat state in a room. With the class chat switch on, the teacher restricts chat at
 * three levels (mode 1 live room, 2 individual, 3 single class), each with its scene; any level in
 * force mutes the student. With the switch off only the plain type counts.
 * Chat states: 0 open, 2 muted, any other value closed.
 */
public class ChatStateManager {
    public static final int MODE_ROOM = 1;
    public static final int MODE_INDIVIDUAL = 2;
    public static final int MODE_SINGLE = 3;

    private final boolean switchOn;
    private ChatModeEntry roomEntry;
    private ChatModeEntry individualEntry;
    private ChatModeEntry singleEntry;
    /** The type last given by the server (-1: none). */
    private int newType = -1;

    public ChatStateManager(boolean switchOn) {
        this.switchOn = switchOn;
    }

    /** A restriction comes into force at this level. Unknown modes are ignored. */
    public void setChatMode(int mode, int scene) {
        setEntry(mode, new ChatModeEntry(mode, scene));
    }

    /**
     * The teacher switches the level: a restriction in force there for the same scene is lifted,
     * otherwise this one comes into force.
     */
    public void switchMode(int mode, int scene) {
        ChatModeEntry entry = getEntry(mode);
        if (entry != null && entry.scene == scene) {
            setEntry(mode, null);
        } else {
            setChatMode(mode, scene);
        }
    }

    public void setNewType(int type) {
        newType = type;
    }

    /** Forgets the type last given, so only the levels in force decide. */
    public void clearPending() {
        newType = -1;
    }

    public int getChatState() {
        if (switchOn && (roomEntry != null || individualEntry != null || singleEntry != null)) {
            return 2;
        }
        return newType < 0 ? 0 : newType;
    }

    public boolean isRoomActive() {
        return roomEntry != null;
    }

    public ChatModeEntry getRoomEntry() {
        return roomEntry;
    }

    public boolean isSingleActive() {
        return singleEntry != null;
    }

    public ChatModeEntry getSingleEntry() {
        return singleEntry;
    }

    public boolean isIndividualActive() {
        return individualEntry != null;
    }

    public ChatModeEntry getIndividualEntry() {
        return individualEntry;
    }

    private ChatModeEntry getEntry(int mode) {
        switch (mode) {
            case MODE_ROOM:
                return roomEntry;
            case MODE_INDIVIDUAL:
                return individualEntry;
            case MODE_SINGLE:
                return singleEntry;
            default:
                return null;
        }
    }

    private void setEntry(int mode, ChatModeEntry entry) {
        switch (mode) {
            case MODE_ROOM:
                roomEntry = entry;
                break;
            case MODE_INDIVIDUAL:
                individualEntry = entry;
                break;
            case MODE_SINGLE:
                singleEntry = entry;
                break;
            default:
                break;
        }
    }
}
