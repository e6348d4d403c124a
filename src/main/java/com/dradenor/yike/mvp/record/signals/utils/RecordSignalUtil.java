/*
 * Classifies recorded signals as the start or end of a classroom interaction and gives each one a
 * display name. A static table maps each start signal number to a SignalType holding the matching
 * end number and name. The public checks consult that table before falling back to rules for
 * particular numbers, payload fields or extra attributes. isInteractStart and isInteractEnd cache
 * a positive answer as a tag in the message's extras, so later calls on the same message skip the
 * parsing.
 */
package com.dradenor.yike.mvp.record.signals.utils;

import android.text.TextUtils;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalData;
import com.dradenor.yike.mvp.container.signal.v2.model.SignalRecover2;
import com.dradenor.yike.mvp.video.message.MediaMessage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 信令恢复工具类
 */
public class RecordSignalUtil {
    /**
     * The key is an interaction's start signal number and the SignalType holds the matching end
     * number and display name, so 36006 starts and 36007 ends 堂堂练.
     */
    private static Map<Integer, SignalType> signalTypes = new HashMap<>();
    private static Map<Integer, String> signalNames;
    static {
        //堂堂练
        signalTypes.put(36006, SignalType.create(36007, "堂堂练"));
        //连麦
        signalTypes.put(36011, SignalType.create(36012, "连麦"));
        signalTypes.put(36018, SignalType.create(36019, "连麦"));
        //红包
        signalTypes.put(36003, SignalType.create(36004, "红包"));
        //语音弹幕
        signalTypes.put(36014, SignalType.create(36015, "语音弹幕"));
        //老师摄像头全屏
        signalTypes.put(36008, SignalType.create(36009, "老师摄像头全屏"));

        // 36002 信令按 pid 对应的名称
        signalNames = new HashMap<Integer, String>(){
            {
                // Keys are the pid read from a 36002 signal's data; getSignalName uses them when
                // no extra name is present.
                put(100, "是否卡");
                put(101, "投票");
                put(104, "选项卡");
                put(102, "填空卡");
                put(105, "表扬榜");
                put(112, "集体发言");
                put(17, "主观卡");
            }
        };
    }

    /**
     * Maps an end signal number back to its start number, so 36007 gives 36006. A start number, or
     * any number outside the table, is returned unchanged.
     */
    public static int resolveSigNo(MediaMessage signal){
        int sigNo = signal.sig_no;
        for (Integer key : signalTypes.keySet()) {
            if( key==sigNo){
                return sigNo;
            }
        }

        for (Map.Entry<Integer, SignalType> entry : signalTypes.entrySet()) {
            if( entry.getValue().sigNo==sigNo){
                return entry.getKey();
            }
        }

        return sigNo;
    }

    /**
     * 是否是互动开始信令
     */
    public static boolean isInteractStart(MediaMessage signal){
        // Only a positive result is written to the tag, so a message tagged normal or interact_end
        // is evaluated again on each call.
        Object tag = signal.getExt("_l_NA_tag__signal_type", "normal");
        //已经判断过,返回true
        if(tag.equals("interact_start"))return true;

        // The wrapper is built from the message alone, so its extras and fields all come from the
        // MediaMessage.
        boolean isStart = isStartSignal(new SignalWrapper(signal,null));
        if(isStart){
            signal.setExt("_l_NA_tag__signal_type", "interact_start");
        }
        return isStart;
    }

    private static boolean isStartSignal(SignalWrapper signal) {
        int sigNo = signal.getSigNo();

        for (Integer key : signalTypes.keySet()) {
            if( key==sigNo){
                return true;
            }
        }

        //舒尔特开始
        if (sigNo == 34500){
            // 34500 counts as a start only when its payload state is start; otherwise it falls
            // through to the version checks below.
            SignalData parser = signal.getSignalParser();
            JSONObject payload = parser.getPayload();
            if ("start".equals(payload.optString("state"))) {
                return true;
            }
        }

        if (sigNo == 36002) {

            // For 36002 the optype is parsed from the raw message text and only 1 means start; the
            // version checks below are skipped for this number.
            int optype = SignalRecover2.parseOptype(signal.getMsg());
            SignalLogger.debug("RecordSignalUtil", "start -> sigNo: " + sigNo + " , optype: " + optype);
            if (optype == 1) {
                return true;
            }
        }
        else if(signal.isOldVersion()){
            //判断旧版互动题，不解析data
            if(sigNo == 34200) {
                //互动题开始/结束
                String attr = SignalRecover2.parseAttr(signal.getMsg());
                // Old-version 34200 signals are told apart by the attr in the raw message:
                // Hdkt_sendQuestion starts and Hdkt_closeQuestion ends. Other old-version numbers
                // are never starts.
                return  "Hdkt_sendQuestion".equals(attr);
            }
        }else{
            try {
                // New-version signals declare themselves through the interact_action extra, where
                // 1 means start and 2 means end; only an Integer value is recognized.
                Object action = signal.getExtOrDefault("interact_action", 0);
                if(action instanceof Integer){
                    if( ((Integer)action)==1){
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 是否是互动结束信令
     */
    public static boolean isInteractEnd(MediaMessage signal){
        Object tag = signal.getExt("_l_NA_tag__signal_type", "normal");
        //已经判断过,返回true
        if(tag.equals("interact_end")) {
            return true;
        }

        boolean isEnd = isEndSignal(signal);
        if(isEnd){
            signal.setExt("_l_NA_tag__signal_type", "interact_end");
        }
        return isEnd;
    }

    private static boolean isEndSignal(MediaMessage signal) {

        int sigNo = signal.sig_no;

        for (SignalType signalType : signalTypes.values()) {
            if(signalType.sigNo == sigNo){
                return true;
            }
        }
        //舒尔特结束
        if (sigNo == 34500) {
            SignalData parser = SignalData.fromVideoSignal(signal);
            JSONObject payload = parser.getPayload();
            if ("end".equals(payload.optString("state"))) {
                return true;
            }
        }
        if (sigNo == 36002) {
            int optype = SignalRecover2.getOptype(signal);
            SignalLogger.debug("RecordSignalUtil", "end -> sigNo: " + sigNo + " , optype: " + optype);
            // For 36002 the pid decides which optype ends it: pid 112 (集体发言) ends on optype 3, and
            // all other pids end on optype 5.
            int pid = SignalRecover2.getVideoPid(signal);
            if (pid == 112) {
                //集体发言结束
                if (optype == 3) {
                    return true;
                }
            } else {
                if (optype == 5) {
                    return true;
                }
            }
        }
        else if(signal.isOldVersion()){
            if(sigNo == 34200) {
                //互动题开始/结束
                String attr = SignalRecover2.getAttr(signal);
                return  "Hdkt_closeQuestion".equals(attr);
            }
        }else{
            try {
                //新格式的互动题信令，不解析data字段，直接取extra属性
                Object action = signal.getExt("interact_action", 0);
                if(action instanceof Integer){
                    if( ((Integer)action)== 2){
                        return true;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取信令名称
     */
    public static String getSignalName(MediaMessage signal){
        int sigNo = signal.sig_no;
        //优先取extra属性,直接返回
        Object name = signal.getExt("interact_name", null);
        if((name instanceof String)
                && !TextUtils.isEmpty(name.toString())){
            return (String) name;
        }

        if (sigNo == 36002) {
            SignalData parser = SignalData.fromVideoSignal(signal);
            int pid = parser.getPid();
            // A pid missing from signalNames falls through to the remaining checks, which for
            // 36002 end with null because that number is not in the table.
            String value = signalNames.get(pid);
            if(!TextUtils.isEmpty(value)){
                return value;
            }
        }
        //舒尔特
        if (sigNo == 34500) {
            return "舒尔特";
        }
        //互动题
        if (sigNo == 34200) {
            SignalData parser = SignalData.fromVideoSignal(signal);
            JSONObject payload = parser.getPayload();
            int questionType = payload.optInt("questionType");
            // questionType 44 is named 口述题; every other 34200 signal, including one whose payload
            // lacks questionType, is 互动题.
            return questionType == 44 ? "口述题" : "互动题";
        }
        //红包
        if(sigNo==36003 || sigNo == 36004){
            try {
                SignalData parser = SignalData.fromVideoSignal(signal);
                JSONObject data = parser.getData();
                // Red packet type 1 or 2 picks a specific name. Any other type or a parse failure
                // falls through to the table, which names both 36003 and 36004 红包.
                int type = data.optInt("type");
                if( type==1){
                    return "红包";
                }else if( type ==2){
                    return "手速红包";
                }
            }catch (Exception e){
            }
        }


        SignalType signalType = signalTypes.get(sigNo);
        if (signalType != null) {
            return signalType.name;
        }
        // Matches end numbers, so 36019 is named 连麦 through its start entry 36018.
        for (SignalType type : signalTypes.values()) {
            if (type.sigNo == sigNo) {
                return type.name;
            }
        }
        return null;
    }



    /**
     * Gives the start check one view over either a MediaMessage or a LiveSignal, preferring the
     * MediaMessage whenever it is present; extras are captured once at construction.
     */
    public static class SignalWrapper{
        private MediaMessage signal;
        private LiveSignal liveSignal;
        private Map<String,Object> extras;
        private SignalWrapper(MediaMessage signal, LiveSignal liveSignal){
            this.signal = signal;
            this.liveSignal = liveSignal;
            this.extras = signal!=null?signal.getExt():liveSignal!=null?liveSignal.getAllExtra():null;
        }
        /**
         * 获取SigNo
         */
        int getSigNo() {
            if (signal != null) {
                return signal.sig_no;
            }
            if (liveSignal != null) {
                return liveSignal.sign_no;
            }
            return 0;
        }

        /**
         * 获取解析SIG
         */
        SignalData getSignalParser() {
            if (signal != null) {
                return SignalData.fromVideoSignal(signal);
            }
            return SignalData.fromSignal(liveSignal);
        }


        Object getExtOrDefault(String key, Object def){
            if((extras!=null) && extras.containsKey(key)){
                return extras.get(key);
            }
            return def;
        }

        String getMsg(){
            if(signal!=null){
                return signal.msg;
            }
            if(liveSignal!=null){
                return liveSignal.data;
            }
            return "";
        }

        boolean isOldVersion(){
            if(signal!=null){
                return signal.isOldVersion();
            }
            if(liveSignal!=null){
                // A LiveSignal with version 0 is treated as old format.
                return liveSignal.version==0;
            }
            return false;
        }
    }

    /**
     * Built only through create; in the table its sigNo is the end signal number of the
     * interaction keyed by the start number.
     */
    public static class SignalType {
        private int sigNo;
        private String name;

        private SignalType() {
        }

        public static SignalType create(int sigNo, String name) {
            SignalType type = new SignalType();
            type.sigNo = sigNo;
            type.name = name;
            return type;
        }
    }

}
