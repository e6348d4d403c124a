/*
 * Defines a fixed table of numeric error codes, each paired with a display message read from
 * string resources, and keeps every instance in one registry keyed by code. Each constructor call
 * registers its instance and rejects a code that is already there, so the constants fill the
 * registry while the class initializes. fromCode is the lookup path: it returns the registered
 * instance, or creates and registers one for a code it has not seen, and it updates that shared
 * instance's message and extra text. Because instances are shared, those updates are seen by every
 * holder of the same code.
 */
package com.baidu.homework.common.net;

import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.resource.ResourceStrings;

public class ErrorCode {

    /**
     * Passed to every PatchProxy.proxy call in this class. When such a call reports isSupported,
     * its result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must stay declared above the constants. Static fields initialize in textual order, so the
     * registry has to exist before the first constructor call puts into it. If it were moved below
     * them, the first constant would find a null registry.
     */
    private final static SparseArray<ErrorCode> registry = new SparseArray<ErrorCode>();

    /**
     * Codes may share a message resource (4 through 7 all use the same one), but each code number
     * may appear only once. A repeat throws in the constructor and fails class initialization. A
     * third argument of true marks the codes whose message fromCode may overwrite: here 1, 99,
     * 21005 and 21004.
     */
    public static final ErrorCode CODE_1 = new ErrorCode(1, ResourceStrings.getString(2131820732), true);
    public static final ErrorCode CODE_2 = new ErrorCode(2, ResourceStrings.getString(2131820710));
    public static final ErrorCode CODE_3 = new ErrorCode(3, ResourceStrings.getString(2131820809));
    public static final ErrorCode CODE_4 = new ErrorCode(4, ResourceStrings.getString(2131820731));
    public static final ErrorCode CODE_5 = new ErrorCode(5, ResourceStrings.getString(2131820731));
    public static final ErrorCode CODE_6 = new ErrorCode(6, ResourceStrings.getString(2131820731));
    public static final ErrorCode CODE_7 = new ErrorCode(7, ResourceStrings.getString(2131820731));
    public static final ErrorCode CODE_8 = new ErrorCode(8, ResourceStrings.getString(2131820808));
    public static final ErrorCode CODE_9 = new ErrorCode(9, ResourceStrings.getString(2131820818));
    public static final ErrorCode CODE_10 = new ErrorCode(10, ResourceStrings.getString(2131820818));
    public static final ErrorCode CODE_99 = new ErrorCode(99, ResourceStrings.getString(2131820789), true);
    public static final ErrorCode CODE_21005 = new ErrorCode(21005, ResourceStrings.getString(2131820772), true);
    public static final ErrorCode CODE_10000 = new ErrorCode(10000, ResourceStrings.getString(2131820810));
    public static final ErrorCode CODE_10001 = new ErrorCode(10001, ResourceStrings.getString(2131820807));
    public static final ErrorCode CODE_10028 = new ErrorCode(10028, ResourceStrings.getString(2131820705));
    public static final ErrorCode CODE_10002 = new ErrorCode(10002, ResourceStrings.getString(2131820675));
    public static final ErrorCode CODE_10003 = new ErrorCode(10003, ResourceStrings.getString(2131820693));
    public static final ErrorCode CODE_10004 = new ErrorCode(10004, ResourceStrings.getString(2131820806));
    public static final ErrorCode CODE_10005 = new ErrorCode(10005, ResourceStrings.getString(2131820670));
    public static final ErrorCode CODE_10006 = new ErrorCode(10006, ResourceStrings.getString(2131820672));
    public static final ErrorCode CODE_10024 = new ErrorCode(10024, ResourceStrings.getString(2131820689));
    public static final ErrorCode CODE_10025 = new ErrorCode(10025, ResourceStrings.getString(2131820692));
    public static final ErrorCode CODE_10007 = new ErrorCode(10007, ResourceStrings.getString(2131820671));
    public static final ErrorCode CODE_10008 = new ErrorCode(10008, ResourceStrings.getString(2131820713));
    public static final ErrorCode CODE_10009 = new ErrorCode(10009, ResourceStrings.getString(2131820673));
    public static final ErrorCode CODE_10010 = new ErrorCode(10010, ResourceStrings.getString(2131820669));
    public static final ErrorCode CODE_10011 = new ErrorCode(10011, ResourceStrings.getString(2131820704));
    public static final ErrorCode CODE_10012 = new ErrorCode(10012, ResourceStrings.getString(2131820819));
    public static final ErrorCode CODE_10013 = new ErrorCode(10013, ResourceStrings.getString(2131820690));
    public static final ErrorCode CODE_10014 = new ErrorCode(10014, ResourceStrings.getString(2131820639));
    public static final ErrorCode CODE_10015 = new ErrorCode(10015, ResourceStrings.getString(2131820679));
    public static final ErrorCode CODE_10016 = new ErrorCode(10016, ResourceStrings.getString(2131820647));
    public static final ErrorCode CODE_10017 = new ErrorCode(10017, ResourceStrings.getString(2131820652));
    public static final ErrorCode CODE_10018 = new ErrorCode(10018, ResourceStrings.getString(2131820683));
    public static final ErrorCode CODE_10019 = new ErrorCode(10019, ResourceStrings.getString(2131820734));
    public static final ErrorCode CODE_10020 = new ErrorCode(10020, ResourceStrings.getString(2131820737));
    public static final ErrorCode CODE_10021 = new ErrorCode(10021, ResourceStrings.getString(2131820678));
    public static final ErrorCode CODE_10022 = new ErrorCode(10022, ResourceStrings.getString(2131820723));
    public static final ErrorCode CODE_10030 = new ErrorCode(10030, ResourceStrings.getString(2131820725));
    public static final ErrorCode CODE_10032 = new ErrorCode(10032, ResourceStrings.getString(2131820657));
    public static final ErrorCode CODE_11000 = new ErrorCode(11000, ResourceStrings.getString(2131820691));
    public static final ErrorCode CODE_11001 = new ErrorCode(11001, ResourceStrings.getString(2131820651));
    public static final ErrorCode CODE_11002 = new ErrorCode(11002, ResourceStrings.getString(2131820651));
    public static final ErrorCode CODE_11003 = new ErrorCode(11003, ResourceStrings.getString(2131820676));
    public static final ErrorCode CODE_11004 = new ErrorCode(11004, ResourceStrings.getString(2131820676));
    public static final ErrorCode CODE_11005 = new ErrorCode(11005, ResourceStrings.getString(2131820676));
    public static final ErrorCode CODE_11006 = new ErrorCode(11006, ResourceStrings.getString(2131820676));
    public static final ErrorCode CODE_11007 = new ErrorCode(11007, ResourceStrings.getString(2131820676));
    public static final ErrorCode CODE_11008 = new ErrorCode(11008, ResourceStrings.getString(2131820688));
    public static final ErrorCode CODE_11009 = new ErrorCode(11009, ResourceStrings.getString(2131820687));
    public static final ErrorCode CODE_11010 = new ErrorCode(11010, ResourceStrings.getString(2131820676));
    public static final ErrorCode CODE_11011 = new ErrorCode(11011, ResourceStrings.getString(2131820659));
    public static final ErrorCode CODE_11012 = new ErrorCode(11012, ResourceStrings.getString(2131820668));
    public static final ErrorCode CODE_11013 = new ErrorCode(11013, ResourceStrings.getString(2131820720));
    public static final ErrorCode CODE_11014 = new ErrorCode(11014, ResourceStrings.getString(2131820765));
    public static final ErrorCode CODE_11015 = new ErrorCode(11015, ResourceStrings.getString(2131820790));
    public static final ErrorCode CODE_50004 = new ErrorCode(50004, ResourceStrings.getString(2131820756));
    public static final ErrorCode CODE_11053 = new ErrorCode(11053, ResourceStrings.getString(2131820728));
    public static final ErrorCode CODE_11016 = new ErrorCode(11016, ResourceStrings.getString(2131820757));
    public static final ErrorCode CODE_11017 = new ErrorCode(11017, ResourceStrings.getString(2131820762));
    public static final ErrorCode CODE_11025 = new ErrorCode(11025, ResourceStrings.getString(2131820763));
    public static final ErrorCode CODE_11026 = new ErrorCode(11026, ResourceStrings.getString(2131820641));
    public static final ErrorCode CODE_11018 = new ErrorCode(11018, ResourceStrings.getString(2131820764));
    public static final ErrorCode CODE_11019 = new ErrorCode(11019, ResourceStrings.getString(2131820755));
    public static final ErrorCode CODE_11020 = new ErrorCode(11020, ResourceStrings.getString(2131820754));
    public static final ErrorCode CODE_11021 = new ErrorCode(11021, ResourceStrings.getString(2131820648));
    public static final ErrorCode CODE_11022 = new ErrorCode(11022, ResourceStrings.getString(2131820677));
    public static final ErrorCode CODE_11023 = new ErrorCode(11023, ResourceStrings.getString(2131820753));
    public static final ErrorCode CODE_12002 = new ErrorCode(12002, ResourceStrings.getString(2131820685));
    public static final ErrorCode CODE_12003 = new ErrorCode(12003, ResourceStrings.getString(2131820684));
    public static final ErrorCode CODE_12004 = new ErrorCode(12004, ResourceStrings.getString(2131820684));
    public static final ErrorCode CODE_12005 = new ErrorCode(12005, ResourceStrings.getString(2131820684));
    public static final ErrorCode CODE_12006 = new ErrorCode(12006, ResourceStrings.getString(2131820684));
    public static final ErrorCode CODE_12007 = new ErrorCode(12007, ResourceStrings.getString(2131820722));
    public static final ErrorCode CODE_12008 = new ErrorCode(12008, ResourceStrings.getString(2131820799));
    public static final ErrorCode CODE_12009 = new ErrorCode(12009, ResourceStrings.getString(2131820645));
    public static final ErrorCode CODE_12010 = new ErrorCode(12010, ResourceStrings.getString(2131820799));
    public static final ErrorCode CODE_13100 = new ErrorCode(13100, ResourceStrings.getString(2131820646));
    public static final ErrorCode CODE_13101 = new ErrorCode(13101, ResourceStrings.getString(2131820726));
    public static final ErrorCode CODE_14003 = new ErrorCode(14003, ResourceStrings.getString(2131820724));
    public static final ErrorCode CODE_11029 = new ErrorCode(11029, ResourceStrings.getString(2131820695));
    public static final ErrorCode CODE_16003 = new ErrorCode(16003, ResourceStrings.getString(2131820715));
    public static final ErrorCode CODE_16002 = new ErrorCode(16002, ResourceStrings.getString(2131820643));
    public static final ErrorCode CODE_16001 = new ErrorCode(16001, ResourceStrings.getString(2131820712));
    public static final ErrorCode CODE_16000 = new ErrorCode(16000, ResourceStrings.getString(2131820786));
    public static final ErrorCode CODE_18000 = new ErrorCode(18000, ResourceStrings.getString(2131820798));
    public static final ErrorCode CODE_14005 = new ErrorCode(14005, ResourceStrings.getString(2131820642));
    public static final ErrorCode CODE_14008 = new ErrorCode(14008, ResourceStrings.getString(2131820658));
    public static final ErrorCode CODE_81200 = new ErrorCode(81200, ResourceStrings.getString(2131820694));
    public static final ErrorCode CODE_21000 = new ErrorCode(21000, ResourceStrings.getString(2131820736));
    public static final ErrorCode CODE_21001 = new ErrorCode(21001, ResourceStrings.getString(2131820735));
    public static final ErrorCode CODE_21002 = new ErrorCode(21002, ResourceStrings.getString(2131820674));
    public static final ErrorCode CODE_21008 = new ErrorCode(21008, ResourceStrings.getString(2131820644));
    public static final ErrorCode CODE_21004 = new ErrorCode(21004, ResourceStrings.getString(2131820733), true);
    public static final ErrorCode CODE_19006 = new ErrorCode(19006, ResourceStrings.getString(2131820640));
    /**
     * This code has an empty literal message rather than a resource string, and it is not
     * replaceable. fromCode therefore never changes its message, and only extra carries the
     * caller's text.
     */
    public static final ErrorCode CODE_24003 = new ErrorCode(24003, "");
    public static final ErrorCode CODE_21003 = new ErrorCode(21003, ResourceStrings.getString(2131820818));
    public static final ErrorCode CODE_50206 = new ErrorCode(50206, ResourceStrings.getString(2131820787));
    public static final ErrorCode CODE_18007 = new ErrorCode(18007, ResourceStrings.getString(2131820770));
    /**
     * SparseArray accepts any int key, so these negative codes register the same way as the
     * positive ones.
     */
    public static final ErrorCode CODE_NEG_100680000 = new ErrorCode(-100680000, ResourceStrings.getString(2131820708));
    public static final ErrorCode CODE_NEG_100680001 = new ErrorCode(-100680001, ResourceStrings.getString(2131820706));
    public static final ErrorCode CODE_NEG_100680002 = new ErrorCode(-100680002, ResourceStrings.getString(2131820660));
    public static final ErrorCode CODE_NEG_100680003 = new ErrorCode(-100680003, ResourceStrings.getString(2131820794));
    public static final ErrorCode CODE_NEG_100680004 = new ErrorCode(-100680004, ResourceStrings.getString(2131820686));
    public static final ErrorCode CODE_NEG_100680005 = new ErrorCode(-100680005, ResourceStrings.getString(2131820660));
    public static final ErrorCode CODE_NEG_100680006 = new ErrorCode(-100680006, ResourceStrings.getString(2131820649));
    public static final ErrorCode CODE_NEG_100680007 = new ErrorCode(-100680007, ResourceStrings.getString(2131820706));
    public static final ErrorCode CODE_NEG_100680008 = new ErrorCode(-100680008, ResourceStrings.getString(2131820771));
    public static final ErrorCode CODE_NEG_100680009 = new ErrorCode(-100680009, ResourceStrings.getString(2131820784));
    public static final ErrorCode CODE_NEG_100680010 = new ErrorCode(-100680010, ResourceStrings.getString(2131820803));

    /**
     * The registry key. It is final, so a registered instance never moves to another slot.
     */
    private final int code;
    /**
     * Not final: fromCode overwrites it for replaceable codes, and every holder of the shared
     * instance sees the change.
     */
    private String message;
    /**
     * Holds the last message passed to fromCode for an already registered code, stored even when
     * null or empty. It stays null for an instance fresh from fromCode's create path and for
     * constants that fromCode has not touched.
     */
    private String extra;
    /**
     * Fixed at construction. In fromCode it decides whether a non-empty incoming message replaces
     * the current message.
     */
    private final boolean replaceable;
    /**
     * True only for instances that fromCode created for a code absent from the registry.
     */
    private boolean unregistered;

    /**
     * Private, so every instance comes either from a constant or from fromCode. Registering itself
     * is a side effect of construction.
     */
    private ErrorCode(int code, String message, boolean replaceable) {
        this.code = code;
        this.message = message;
        this.replaceable = replaceable;
        ErrorCode duplicated = registry.get(code);
        // Throws before the put, so the first registration for a code is kept. During static
        // initialization this shows up as a class initialization failure.
        if (duplicated != null) {
            throw new RuntimeException(String.format("Error code repeated: %d:%s", code, message));
        }
        // Registering here is what lets fromCode find the constants by number without any separate
        // table.
        registry.put(code, this);
    }

    /**
     * Default used for most constants: fromCode will not replace their message.
     */
    private ErrorCode(int code, String message) {
        this(code, message, false);
    }

    @Override
    public String toString() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5595, new Class[0], String.class);
        if (localPatchProxyResult.isSupported)
            return (String) localPatchProxyResult.result;
        // Joins code and message with a colon. For example, code 10000 gives 10000, a colon, then
        // its message.
        return code + ":" + message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * getErrorNo, getErrorInfo and getMsg are aliases that delegate to getCode and getMessage, so
     * they always return the same values.
     */
    public int getErrorNo() {
        return getCode();
    }

    public String getErrorInfo() {
        return getMessage();
    }

    public String getMsg() {
        return getMessage();
    }

    // Unknown codes are registered on the fly; known replaceable codes take the given message
    public static ErrorCode fromCode(int code, String message) {
        // A supported proxy result is returned as is, which skips the registry lookup and every
        // message update below.
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[] { new Integer(code), message }, null, changeQuickRedirect, true, 5596, new Class[] { Integer.TYPE, String.class }, ErrorCode.class);
        if (localPatchProxyResult.isSupported)
            return (ErrorCode) localPatchProxyResult.result;
        // Finds both the constants and any code created by an earlier fromCode call.
        ErrorCode error = registry.get(code);
        if (error == null) {
            // For a new code, an empty or null message falls back to a resource string followed by
            // a colon and the code; fromCode(777, null) gives that string plus ":777". The
            // constructor registers the instance as replaceable, so a later call with 777 takes
            // the known path and can replace this message.
            error = new ErrorCode(code, TextUtils.isEmpty(message) ? (ResourceStrings.getString(2131820802) + ":" + code) : message, true);
            // Returning here skips the extra assignment below, so a freshly created instance keeps
            // extra as null.
            error.unregistered = true;
            return error;
        }
        // Only replaceable codes take the caller's message, and only when it is non-empty. For
        // example, fromCode(1, "x") sets CODE_1's message to x, while fromCode(1, "") keeps the
        // old message.
        if (error.replaceable) {
            error.message = TextUtils.isEmpty(message) ? error.message : message;
        }
        // Runs for every known code, replaceable or not, and overwrites any earlier value even
        // with null or empty text. fromCode(5, "x") leaves CODE_5's message unchanged but sets its
        // extra to x.
        error.extra = message;
        return error;
    }

}
