/*
 * Maps a playback index entry to an interaction category, a label, an identifier string, a detail
 * string, and whether the entry opens or closes a question, all keyed on its signNo. Where signNo
 * alone is not enough, the methods fetch the payload through SignalReader.readSignal and parse its
 * JSON text (item.data.data) with the private getters at the bottom. Every method first calls
 * PatchProxy.proxy, and when that result reports isSupported it is returned instead of running the
 * body. JSON failures are caught and become fallback values such as -1, 0 or the empty string.
 */
package com.dradenor.yike.mvp.playback.interact;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.message.recover.data.SignalItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignalClassifier {

    /**
     * Passed to every PatchProxy.proxy call in this class, always with a null target because all
     * these methods are static.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static HashMap<String, String> textCache = new HashMap<>();

    /**
     * Returns a category code from 1 to 7, or 0 when signNo matches no group. 36002 is the only
     * case that reads the signal: it gets 2 only when webBudelData.pid is one of the five listed
     * values, and any other pid, including -1 from a failed read, falls through to 0. 36008 and
     * 36009 get category 4 here but an empty label from getCategoryName.
     */
    public static int getCategory(IndexItem item) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 42424, new Class[]{IndexItem.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (item.signNo == 36006 || item.signNo == 36007) {
            return 1;
        } else if (item.signNo == 36011
                || item.signNo == 36012
                || item.signNo == 36018
                || item.signNo == 36019) {
            return 5;
        } else if (item.signNo == 36003
                || item.signNo == 36004) {
            return 6;
        } else if (item.signNo == 36002) {
            int pid = getPid(SignalReader.readSignal(item));
            if (pid == 104
                    || pid == 102
                    || pid == 105
                    || pid == 112
                    || pid == 17) {
                return 2;
            }
        } else if (item.signNo == 34200) {
            return 3;
        } else if (item.signNo == 36008
                || item.signNo == 36009) {
            return 4;
        } else if (item.signNo == 36014 || item.signNo == 36015) {
            return 7;
        }
        return 0;
    }

    /**
     * Returns the label for the same signNo groups getCategory uses, except 36008 and 36009, which
     * fall through to the empty string. For 36002 the label follows pid, and an unlisted pid gives
     * the empty string. For 34200, questionType 44 picks one label and every other value,
     * including 0 from a missing or unreadable payload, picks the other.
     */
    public static String getCategoryName(IndexItem item) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 42425, new Class[]{IndexItem.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (item.signNo == 36006 || item.signNo == 36007) {
            return "堂堂练";
        } else if (item.signNo == 36011
                || item.signNo == 36012
                || item.signNo == 36018
                || item.signNo == 36019) {
            return "连麦";
        } else if (item.signNo == 36002) {
            int pid = getPid(SignalReader.readSignal(item));
            if (pid == 104) {
                return "选项卡";
            } else if (pid == 102) {
                return "填空卡";
            } else if (pid == 105) {
                return "表扬榜";
            } else if (pid == 112) {
                return "集体发言";
            } else if (pid == 17) {
                return "主观卡";
            }
        } else if (item.signNo == 34200) {
            int qtype = getQuestionType(SignalReader.readSignal(item));
            if (qtype == 44) {
                return "口述题";
            }
            return "互动题";
        } else if (item.signNo == 36003
                || item.signNo == 36004) {
            return "红包";
        } else if (item.signNo == 36014 || item.signNo == 36015) {
            return "语音弹幕";
        }
        return "";
    }

    /**
     * Returns a payload identifier as text: exerciseNum for 36006, webBudelData.interactid for
     * 36002, p.hdid for 34200, and top-level interactid for 36014 and 36015. The signal is read
     * before signNo is checked, so even a signNo with no identifier costs a cache lookup or file
     * read, and a failed read yields the empty string.
     */
    public static String getDescription(IndexItem item) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 42426, new Class[]{IndexItem.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        SignalItem signalItem = SignalReader.readSignal(item);
        if (signalItem == null) {
            return "";
        }
        if (item.signNo == 36006) {
            return getExerciseNum(signalItem);
        } else if (item.signNo == 36002) {
            return getInteractId(signalItem);
        } else if (item.signNo == 34200) {
            return getHdId(signalItem);
        } else if (item.signNo == 36014 || item.signNo == 36015) {
            return getWebInteractId(signalItem);
        }
        return "";
    }

    /**
     * Builds a key/value string: for 36002 the optype, e.g. "optype = 1", or "optype = -1" when
     * the payload cannot be read; for 34200 the action name after "a = ". The 36006 and 36011
     * branches return the same empty string as the default.
     */
    public static String getDetail(IndexItem item) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 42427, new Class[]{IndexItem.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (item.signNo == 36006) {
            return "";
        } else if (item.signNo == 36011) {
            return "";
        } else if (item.signNo == 36002) {
            return "optype = " + getOptype(SignalReader.readSignal(item));
        } else if (item.signNo == 34200) {
            return "a = " + getActionName(SignalReader.readSignal(item));
        }
        return "";
    }

    /**
     * 36006, 36011, 36018, 36003 and 36014 count as sent without reading the payload; 36002 counts
     * only when optype is 1, and 34200 only when the action name is Hdkt_sendQuestion. A failed
     * read gives getActionName's empty string, which simply compares false.
     */
    public static boolean isQuestionSent(IndexItem item) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 42428, new Class[]{IndexItem.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (item.signNo == 36006) {
            return true;
        } else if (item.signNo == 36011 || item.signNo == 36018) {
            return true;
        } else if (item.signNo == 36002) {
            return getOptype(SignalReader.readSignal(item)) == 1;
        } else if (item.signNo == 36003) {
            return true;
        } else if (item.signNo == 34200) {
            return getActionName(SignalReader.readSignal(item)).equals("Hdkt_sendQuestion");
        } else if (item.signNo == 36014) {
            return true;
        }
        return false;
    }

    /**
     * 36007, 36012, 36019, 36004 and 36015 count as closed outright. For 36002 the closing optype
     * depends on pid: pid 112 closes at optype 3, every other pid, including -1, at optype 5. For
     * 34200 the action name must be Hdkt_closeQuestion.
     */
    public static boolean isQuestionClosed(IndexItem item) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 42429, new Class[]{IndexItem.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (item.signNo == 36007) {
            return true;
        } else if (item.signNo == 36012 || item.signNo == 36019) {
            return true;
        } else if (item.signNo == 36002) {
            // The signal is read once and shared by getPid and getOptype, so only one lookup is
            // made.
            SignalItem signalItem = SignalReader.readSignal(item);
            int pid = getPid(signalItem);
            if (pid == 112) {
                return getOptype(signalItem) == 3;
            } else {
                return getOptype(signalItem) == 5;
            }
        } else if (item.signNo == 34200) {
            return getActionName(SignalReader.readSignal(item)).equals("Hdkt_closeQuestion");
        } else if (item.signNo == 36004) {
            return true;
        } else if (item.signNo == 36015) {
            return true;
        }
        return false;
    }

    /**
     * Returns exerciseNum as decimal text; optLong gives 0 when the key is absent, so such a
     * payload yields "0" rather than the empty string. Only JSONException is caught here, while
     * the sibling getters catch any Exception.
     */
    private static String getExerciseNum(SignalItem item) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 42432, new Class[]{SignalItem.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (item == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(item.data.data);
            return String.valueOf(json.optLong("exerciseNum"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A missing webBudelData makes getJSONObject throw, so the result is the empty string, whereas
     * a present webBudelData without interactid yields "0".
     */
    private static String getInteractId(SignalItem item) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 42433, new Class[]{SignalItem.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (item == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(item.data.data);
            JSONObject budelData = json.getJSONObject("webBudelData");
            return String.valueOf(budelData.optLong("interactid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads interactid from the top level of the payload rather than from webBudelData.
     */
    private static String getWebInteractId(SignalItem item) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 42434, new Class[]{SignalItem.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (item == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(item.data.data);
            return String.valueOf(json.optLong("interactid"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns -1 for a null signal, unparsable text, a missing webBudelData, or a missing or
     * non-integer pid, since getInt throws in those cases.
     */
    public static int getPid(SignalItem item) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 42435, new Class[]{SignalItem.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (item == null) {
            return -1;
        }
        try {
            JSONObject json = new JSONObject(item.data.data);
            JSONObject budelData = json.getJSONObject("webBudelData");
            return budelData.getInt("pid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Uses getInt, so a missing optype gives -1 instead of 0; -1 matches none of the values the
     * classifiers test (1, 3, 5).
     */
    private static int getOptype(SignalItem item) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 42436, new Class[]{SignalItem.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (item == null) {
            return -1;
        }
        try {
            JSONObject json = new JSONObject(item.data.data);
            return json.getInt("optype");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * optString returns the empty string for an absent a field, the same value given for a null
     * signal or bad JSON.
     */
    private static String getActionName(SignalItem item) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 42437, new Class[]{SignalItem.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (item == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(item.data.data);
            return json.optString("a");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * optJSONObject returns null rather than throwing when p is missing, so that case reaches the
     * null check and returns 0 like every other failure path.
     */
    private static int getQuestionType(SignalItem item) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 42438, new Class[]{SignalItem.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (item == null) {
            return 0;
        }
        try {
            JSONObject json = new JSONObject(item.data.data);
            JSONObject p = json.optJSONObject("p");
            if (p != null) {
                return p.optInt("questionType");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A missing p throws from getJSONObject and is logged before the empty string is returned.
     */
    private static String getHdId(SignalItem item) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 42439, new Class[]{SignalItem.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (item == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(item.data.data);
            JSONObject p = json.getJSONObject("p");
            return p.optString("hdid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
