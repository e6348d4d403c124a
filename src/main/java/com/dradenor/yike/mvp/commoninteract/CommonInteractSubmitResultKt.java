/*
 * Builds the data for the result card shown after a student submits a classroom interaction.
 * submitResult copies the plugin id, ids, URL and a display name from the plugin's JSON payload,
 * then calls a filler chosen by plugin id (17, 100, 101, 102, 103 and 104; any other or null id is
 * handled like 104), which sets the energy display mode, the answer fields and the answer type. If
 * the server has answered, a second dispatch adds reward, tip and label text from the submit
 * response; otherwise a not-partaken or not-answered type and a fixed tip are set. All steps
 * change the one result object, so a later step overwrites an earlier one. Every method first
 * checks PatchProxy.
 */
package com.dradenor.yike.mvp.commoninteract;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.plugin.model.H5PluginData;
import com.dradenor.yike.mvp.commoninteract.answer.AnswerStatus;
import com.dradenor.yike.mvp.commoninteract.answer.ResponseState;
import com.dradenor.yike.mvp.commoninteract.model.CommonInteractSubmitResultData;
import com.dradenor.yike.mvp.plugin.common.util.RealNamePerPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static helpers; the only field is the patch hook below.
 */
public final class CommonInteractSubmitResultKt {
    /**
     * Passed to PatchProxy.proxy at the start of each method. When the returned result is marked
     * supported, the method returns that result, or simply returns, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fills submitResult in place and returns that same object. h5PluginData carries the plugin id
     * and a JSON string. adxAdExchangeStatus is the submit response, str is the student's own
     * answer, and status says whether the network call has completed. Any exception inside is
     * printed and swallowed, so a partly filled object comes back; for example, a malformed data
     * string leaves only the plugin id set.
     */
    public static final CommonInteractSubmitResultData submitResult(CommonInteractSubmitResultData submitResult, H5PluginData h5PluginData, InteractSubmitData adxAdExchangeStatus, String str, ResponseState status) {
        JSONObject jSONObject;
        Object[] objArr = {submitResult, h5PluginData, adxAdExchangeStatus, str, status};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[5];
        clsArr[0] = CommonInteractSubmitResultData.class;
        clsArr[1] = H5PluginData.class;
        clsArr[2] = InteractSubmitData.class;
        clsArr[3] = String.class;
        clsArr[4] = ResponseState.class;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 38247, clsArr, CommonInteractSubmitResultData.class);
        if (proxy.isSupported) {
            return (CommonInteractSubmitResultData) proxy.result;
        }
        // The Kotlin receiver check: a null submitResult throws here, before the try block can
        // catch it.
        Intrinsics.checkNotNullParameter(submitResult, "<this>");
        Integer num2 = null;
        try {
            if (h5PluginData != null) {
                // The plugin id is copied first, because several fillers and resolveInteractType
                // read it back through getPid().
                submitResult.setPid(h5PluginData.pid);
                String dataStr = h5PluginData.data;
                // An empty or missing data string leaves jSONObject null. Every filler accepts
                // null and then skips its JSON reads.
                if (dataStr != null && !TextUtils.isEmpty(dataStr)) {
                    // new JSONObject throws JSONException on malformed text. The outer catch then
                    // skips all later steps.
                    jSONObject = new JSONObject(dataStr);
                    submitResult.setInteractUrl(jSONObject.optString("interactUrl"));
                    submitResult.setInteractId(jSONObject.optLong("interactid"));
                    submitResult.setPackId(jSONObject.optLong("packId"));
                    // Playback sessions get an empty user name. Otherwise the stored real name is
                    // used when it is non-empty, falling back to the live context's user name.
                    submitResult.setUserName((jSONObject.optBoolean("isFromPlayBack", false) ? 1 : 0) != 0 ? "" : TextUtils.isEmpty(RealNamePerPreference.getRealname()) ? LiveContext.getInstance().getUserName() : RealNamePerPreference.getRealname());
                } else {
                    jSONObject = null;
                }
            } else {
                jSONObject = null;
            }
            Integer num;
            if (h5PluginData != null) {
                num = h5PluginData.pid;
            } else {
                num = null;
            }
            // First dispatch, keyed on the plugin id: 100 sets defaults, 104 and any unlisted or
            // null id parse an answer array, 102 compares a single answer string, 17 uses the live
            // stage, 101 takes a URL, and 103 hides the answer.
            if (num == null || num.intValue() != 100) {
                if (num == null || num.intValue() != 104) {
                    if (num == null || num.intValue() != 102) {
                        if (num == null || num.intValue() != 17) {
                            if (num == null || num.intValue() != 101) {
                                if (num == null || num.intValue() != 103) {
                                    fillAnswerFromJson(submitResult, jSONObject, str);
                                } else {
                                    fillNotShowAnswer(submitResult, jSONObject, str);
                                }
                            } else {
                                fillAnswerWithUrl(submitResult, jSONObject, str);
                            }
                        } else {
                            fillLiveStageResult(submitResult, jSONObject, str);
                        }
                    } else {
                        fillSsrAnswerResult(submitResult, jSONObject, str);
                    }
                } else {
                    fillAnswerFromJson(submitResult, jSONObject, str);
                }
            } else {
                fillDefaultType(submitResult, jSONObject);
            }
            // The second stage runs only after the step above, so its values override the first
            // stage's. For example, fillResponseResult sets the energy display mode to 1 again
            // even if the first stage set 2.
            if (status == ResponseState.NetResponsed) {
                fillNetResponse(submitResult, h5PluginData, adxAdExchangeStatus, str);
            } else {
                // num2 is reread from the plugin data instead of reusing num. It stays null when
                // h5PluginData is null, and a null id falls through to NotPartake.
                if (h5PluginData != null) {
                    num2 = h5PluginData.pid;
                }
                // Without a network response, pid 104 becomes NotAnswer with energy mode 2, and
                // pid 101 becomes NotPartake with energy mode 2. Every other id, including 100,
                // 102, 17 and null, becomes NotPartake and keeps whatever energy mode the first
                // stage set.
                if (num2 == null || num2.intValue() != 100) {
                    if (num2 == null || num2.intValue() != 104) {
                        if (num2 == null || num2.intValue() != 102) {
                            if (num2 == null || num2.intValue() != 17) {
                                if (num2 == null || num2.intValue() != 101) {
                                    submitResult.setType(AnswerStatus.NotPartake.getType());
                                } else {
                                    submitResult.setType(AnswerStatus.NotPartake.getType());
                                    submitResult.setShowEnergy(2);
                                }
                            } else {
                                submitResult.setType(AnswerStatus.NotPartake.getType());
                            }
                        } else {
                            submitResult.setType(AnswerStatus.NotPartake.getType());
                        }
                    } else {
                        submitResult.setType(AnswerStatus.NotAnswer.getType());
                        submitResult.setShowEnergy(2);
                    }
                } else {
                    submitResult.setType(AnswerStatus.NotPartake.getType());
                }
                // Every non-responded path ends with the same fixed encouragement tip, which
                // replaces any tip set by the first stage.
                submitResult.setTipsContent("积极参与才能获得奖励哦！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return submitResult;
    }

    /**
     * Second-stage dispatch on the plugin id, used once the server response is available. It is
     * declared to throw JSONException because fillResponseResult parses the plugin JSON again.
     * That exception reaches the catch in submitResult.
     */
    private static final void fillNetResponse(CommonInteractSubmitResultData commonInteractSubmitResultData, H5PluginData h5PluginData, InteractSubmitData adxAdExchangeStatus, String str) throws JSONException {
        Object[] objArr = {commonInteractSubmitResultData, h5PluginData, adxAdExchangeStatus, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[4];
        clsArr[0] = CommonInteractSubmitResultData.class;
        clsArr[1] = H5PluginData.class;
        clsArr[2] = InteractSubmitData.class;
        clsArr[3] = String.class;
        if (PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 38248, clsArr, Void.TYPE).isSupported) {
            return;
        }
        Integer num;
        if (h5PluginData != null) {
            num = h5PluginData.pid;
        } else {
            num = null;
        }
        // Pid 100 gets the partake card and pid 101 the simple card. Both return early, so they
        // never reach the response-result path below.
        if (num != null && num.intValue() == 100) {
            fillPartakeResult(commonInteractSubmitResultData, adxAdExchangeStatus);
            return;
        }
        if (num != null && num.intValue() == 101) {
            fillSimpleResult(commonInteractSubmitResultData, adxAdExchangeStatus);
            return;
        }
        boolean z = (num != null && num.intValue() == 104) || (num != null && num.intValue() == 102);
        // Pids 104, 102 and 17 go through the same response filler as any other id. The only
        // difference is the pid-17 tip override just below.
        if (z || (num != null && num.intValue() == 17)) {
            fillResponseResult(commonInteractSubmitResultData, h5PluginData, adxAdExchangeStatus, str);
            // h5PluginData cannot be null here, because num was non-null and so came from it. When
            // the response says labels are unsupported, pid 17 swaps the count-based tip for a
            // fixed encouragement.
            if (h5PluginData.pid == 17 && adxAdExchangeStatus != null && !adxAdExchangeStatus.supportLabel) {
                commonInteractSubmitResultData.setTipsContent("好样的，继续加油!");
            }
        } else {
            fillResponseResult(commonInteractSubmitResultData, h5PluginData, adxAdExchangeStatus, str);
        }
    }

    /**
     * Used for pid 100 before the server answers. It sets energy mode 2 and resolves the type with
     * no answers, which for pid 100 gives Partake.
     */
    public static final void fillDefaultType(CommonInteractSubmitResultData commonInteractSubmitResultData, JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{commonInteractSubmitResultData, jSONObject}, null, changeQuickRedirect, true, 38249, new Class[]{CommonInteractSubmitResultData.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(commonInteractSubmitResultData, "<this>");
        commonInteractSubmitResultData.setShowEnergy(2);
        commonInteractSubmitResultData.setType(resolveInteractType(commonInteractSubmitResultData.getPid(), null, null));
    }

    /**
     * Reward card for a partake-only interaction. It returns early when there is no response
     * object, so the first-stage values stay.
     */
    private static final void fillPartakeResult(CommonInteractSubmitResultData commonInteractSubmitResultData, InteractSubmitData adxAdExchangeStatus) {
        if (PatchProxy.proxy(new Object[]{commonInteractSubmitResultData, adxAdExchangeStatus}, null, changeQuickRedirect, true, 38250, new Class[]{CommonInteractSubmitResultData.class, InteractSubmitData.class}, Void.TYPE).isSupported || adxAdExchangeStatus == null) {
            return;
        }
        // A zero power value shows no energy text. Otherwise it is prefixed with a plus sign:
        // powerValue 5 gives "+5".
        String str = adxAdExchangeStatus.powerValue == 0 ? "" : "+" + adxAdExchangeStatus.powerValue;
        commonInteractSubmitResultData.setEnergyClerk(str);
        commonInteractSubmitResultData.setCreditClerk("");
        commonInteractSubmitResultData.setCollectSubject("");
        // Defaults to true, so the first tip is shown whenever the room style cannot be read.
        boolean z = true;
        try {
            // Any null link in the cached room config chain throws NullPointerException. The catch
            // below turns that into the default tip choice.
            Integer num = InitRoomCache.getInstance().getValue_2(adxAdExchangeStatus.courseId, adxAdExchangeStatus.lessonId).studentTplConf.styleConfigDTO.interactYesnoCard.showType;
            Intrinsics.checkNotNullExpressionValue(num, "getInstance().getValue(i…nteractYesnoCard.showType");
            // StyleConfigDTO.isSwitchOn decides, from the configured yes/no card show type, which
            // of the two fixed tips is used.
            z = StyleConfigDTO.isSwitchOn(num.intValue());
        } catch (Exception unused) {
            // missing room config keeps the default tip
        }
        if (z) {
            commonInteractSubmitResultData.setTipsContent("好样的，继续加油!");
        } else {
            commonInteractSubmitResultData.setTipsContent("你真棒，要继续加油哦！");
        }
        commonInteractSubmitResultData.setLabel(0);
        // Energy mode 1 shows the energy reward. The label is reset to 0 before fillLabelInfo
        // copies the label names and URLs.
        commonInteractSubmitResultData.setShowEnergy(1);
        fillLabelInfo(commonInteractSubmitResultData, adxAdExchangeStatus);
    }

    /**
     * Copies the current and next label data, the label progress and the extra reminder values
     * from the response onto the result. Callers check for a null response first; this method
     * dereferences it directly.
     */
    private static final void fillLabelInfo(CommonInteractSubmitResultData commonInteractSubmitResultData, InteractSubmitData adxAdExchangeStatus) {
        if (PatchProxy.proxy(new Object[]{commonInteractSubmitResultData, adxAdExchangeStatus}, null, changeQuickRedirect, true, 38251, new Class[]{CommonInteractSubmitResultData.class, InteractSubmitData.class}, Void.TYPE).isSupported) {
            return;
        }
        // String fields are copied only when non-empty, so an empty response value keeps whatever
        // the result already holds. The numeric label ids are always copied.
        if (!TextUtils.isEmpty(adxAdExchangeStatus.nextLabelName)) {
            String nextLabelName = adxAdExchangeStatus.nextLabelName;
            Intrinsics.checkNotNullExpressionValue(nextLabelName, "it.nextLabelName");
            commonInteractSubmitResultData.setNextLabelName(nextLabelName);
        }
        commonInteractSubmitResultData.setNextLabel(adxAdExchangeStatus.nextLabel);
        if (!TextUtils.isEmpty(adxAdExchangeStatus.nextLabelUrl)) {
            String nextLabelUrl = adxAdExchangeStatus.nextLabelUrl;
            Intrinsics.checkNotNullExpressionValue(nextLabelUrl, "it.nextLabelUrl");
            commonInteractSubmitResultData.setNextLabelUrl(nextLabelUrl);
        }
        commonInteractSubmitResultData.setCurrentLabel(adxAdExchangeStatus.currentLabel);
        if (!TextUtils.isEmpty(adxAdExchangeStatus.currentLabelUrl)) {
            String currentLabelUrl = adxAdExchangeStatus.currentLabelUrl;
            Intrinsics.checkNotNullExpressionValue(currentLabelUrl, "it.currentLabelUrl");
            commonInteractSubmitResultData.setCurrentLabelUrl(currentLabelUrl);
        }
        if (!TextUtils.isEmpty(adxAdExchangeStatus.currentLabelName)) {
            String currentLabelName = adxAdExchangeStatus.currentLabelName;
            Intrinsics.checkNotNullExpressionValue(currentLabelName, "it.currentLabelName");
            commonInteractSubmitResultData.setCurrentLabelName(currentLabelName);
        }
        // A fresh LabelInfo is attached only when the response has one. Without it, the result's
        // existing label info is left as it was.
        CommonInteractSubmitResultData.LabelInfo labelInfo = new CommonInteractSubmitResultData.LabelInfo();
        if (adxAdExchangeStatus.labelInfo != null) {
            labelInfo.setLabelChanged(adxAdExchangeStatus.labelInfo.labelChanged);
            labelInfo.setCurrentLabelSize(adxAdExchangeStatus.labelInfo.currentLabelSize);
            labelInfo.setCurrentLabelRightNum(adxAdExchangeStatus.labelInfo.currentLabelRightNum);
            labelInfo.setCurrentLabelPreRightNum(adxAdExchangeStatus.labelInfo.currentLabelPreRightNum);
            if (!TextUtils.isEmpty(adxAdExchangeStatus.labelInfo.leftUrl)) {
                labelInfo.setLeftUrl(adxAdExchangeStatus.labelInfo.leftUrl);
            }
            if (!TextUtils.isEmpty(adxAdExchangeStatus.labelInfo.rightUrl)) {
                labelInfo.setRightUrl(adxAdExchangeStatus.labelInfo.rightUrl);
            }
            commonInteractSubmitResultData.setLabelInfo(labelInfo);
        }
        // When bizExtData is present, its aiRemind entries multiInactive, multiCorrect and
        // addErrorNote, and their text fields, must all be non-null. A null here throws, and that
        // exception reaches the catch in submitResult.
        CommonInteractSubmitResultData.BizExtData bizExtData = new CommonInteractSubmitResultData.BizExtData();
        if (adxAdExchangeStatus.bizExtData != null) {
            // The text extension takes its level and text from multiInactive, the number extension
            // takes its value from multiCorrect, and the style extension takes its level and text
            // from addErrorNote.
            bizExtData.getExt().getTextExt().setLevel(adxAdExchangeStatus.bizExtData.aiRemind.multiInactive.num);
            CommonInteractSubmitResultData.BizExtData.TextExt multiInactive = bizExtData.getExt().getTextExt();
            String text = adxAdExchangeStatus.bizExtData.aiRemind.multiInactive.text;
            Intrinsics.checkNotNullExpressionValue(text, "it.bizExtData.aiRemind.multiInactive.text");
            multiInactive.setText(text);
            bizExtData.getExt().getNumExt().setValue(adxAdExchangeStatus.bizExtData.aiRemind.multiCorrect.num);
            bizExtData.getExt().getStyleExt().setLevel(adxAdExchangeStatus.bizExtData.aiRemind.addErrorNote.num);
            CommonInteractSubmitResultData.BizExtData.StyleExt addErrorNote = bizExtData.getExt().getStyleExt();
            String text2 = adxAdExchangeStatus.bizExtData.aiRemind.addErrorNote.text;
            Intrinsics.checkNotNullExpressionValue(text2, "it.bizExtData.aiRemind.addErrorNote.text");
            addErrorNote.setText(text2);
            commonInteractSubmitResultData.setBizExtData(bizExtData);
        }
    }

    /**
     * Pid 101 reward card: the same energy formatting as the partake card, but with a fixed tip
     * and energy mode 0, which shows no energy.
     */
    private static final void fillSimpleResult(CommonInteractSubmitResultData commonInteractSubmitResultData, InteractSubmitData adxAdExchangeStatus) {
        if (PatchProxy.proxy(new Object[]{commonInteractSubmitResultData, adxAdExchangeStatus}, null, changeQuickRedirect, true, 38252, new Class[]{CommonInteractSubmitResultData.class, InteractSubmitData.class}, Void.TYPE).isSupported || adxAdExchangeStatus == null) {
            return;
        }
        commonInteractSubmitResultData.setEnergyClerk(adxAdExchangeStatus.powerValue == 0 ? "" : "+" + adxAdExchangeStatus.powerValue);
        commonInteractSubmitResultData.setCreditClerk("");
        commonInteractSubmitResultData.setCollectSubject("");
        commonInteractSubmitResultData.setTipsContent("好样的，继续加油!");
        commonInteractSubmitResultData.setLabel(0);
        commonInteractSubmitResultData.setShowEnergy(0);
        fillLabelInfo(commonInteractSubmitResultData, adxAdExchangeStatus);
    }

    /**
     * Used for pid 104 and for any unlisted plugin id before the response arrives. It reads the
     * nested "data" object, builds the correct answer from its "answer" array, and resolves the
     * type by comparing that answer with the student's.
     */
    private static final void fillAnswerFromJson(CommonInteractSubmitResultData commonInteractSubmitResultData, JSONObject jSONObject, String str) {
        if (PatchProxy.proxy(new Object[]{commonInteractSubmitResultData, jSONObject, str}, null, changeQuickRedirect, true, 38253, new Class[]{CommonInteractSubmitResultData.class, JSONObject.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        commonInteractSubmitResultData.setShowEnergy(1);
        // The answer array and URL are read from the nested "data" object, not from the top level
        // of the plugin JSON.
        JSONObject optJSONObject = jSONObject == null ? null : jSONObject.optJSONObject("data");
        JSONArray optJSONArray = optJSONObject == null ? null : optJSONObject.optJSONArray("answer");
        String optString = optJSONObject == null ? null : optJSONObject.optString("interactUrl");
        ArrayList arrayList = new ArrayList();
        // Options are sorted before joining, so the order of the student's choices does not matter
        // as long as str is also sorted: ["C","A"] becomes "AC".
        if (optJSONArray != null && optJSONArray.length() > 0) {
            int length = optJSONArray.length();
            for (int i = 0; i < length; i++) {
                String optString2 = optJSONArray.optString(i);
                Intrinsics.checkNotNullExpressionValue(optString2, "optString(i)");
                arrayList.add(optString2);
            }
            CollectionsKt.sort(arrayList);
        }
        if (optJSONObject != null) {
            // Overwrites the plugin id with data.pid, or 0 when that key is absent. The type below
            // is resolved with this new id.
            commonInteractSubmitResultData.setPid(optJSONObject.optInt("pid"));
        }
        // Joined with no separator and limit -1, so nothing is truncated. For pids 102 and 104 a
        // matching self answer gives AnswerRight; any other id gives Partake.
        commonInteractSubmitResultData.setType(resolveInteractType(commonInteractSubmitResultData.getPid(), str, CollectionsKt.joinToString(arrayList, "", "", "", -1, "...", null)));
        commonInteractSubmitResultData.setRightAnswer(CollectionsKt.joinToString(arrayList, "", "", "", -1, "...", null));
        commonInteractSubmitResultData.setSelfAnswer(str);
        // Replaces the URL set from the top-level JSON with data.interactUrl. optString gives an
        // empty string when the key is missing, and the result is null when there is no "data"
        // object.
        commonInteractSubmitResultData.setInteractUrl(optString);
    }

    /**
     * Pid 17 before the response arrives. The course and lesson ids come from the top level of the
     * plugin JSON here, not from a nested "data" object.
     */
    private static final void fillLiveStageResult(CommonInteractSubmitResultData commonInteractSubmitResultData, JSONObject jSONObject, String str) {
        if (PatchProxy.proxy(new Object[]{commonInteractSubmitResultData, jSONObject, str}, null, changeQuickRedirect, true, 38254, new Class[]{CommonInteractSubmitResultData.class, JSONObject.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (jSONObject != null) {
            int liveStage = RoomData.getLiveStage(jSONObject.optLong("courseId"), jSONObject.optLong("lessonId"));
            // Live stages 0 and 1 keep the current tip. Any other stage sets the encouragement
            // tip.
            if (liveStage != 1 && liveStage != 0) {
                commonInteractSubmitResultData.setTipsContent("好样的，继续加油哦~");
            }
            commonInteractSubmitResultData.setPid(jSONObject.optInt("pid"));
        }
        commonInteractSubmitResultData.setShowEnergy(1);
        commonInteractSubmitResultData.setInteractUrl(null);
        // The self answer is passed as both answers, so for pids 102 and 104 it always counts as
        // right. Pid 17 itself resolves to Partake.
        commonInteractSubmitResultData.setType(resolveInteractType(commonInteractSubmitResultData.getPid(), str, str));
    }

    /**
     * Pid 102 before the response arrives: a single-string answer, compared with the student's
     * answer as a whole, with no sorting.
     */
    private static final void fillSsrAnswerResult(CommonInteractSubmitResultData commonInteractSubmitResultData, JSONObject jSONObject, String str) {
        if (PatchProxy.proxy(new Object[]{commonInteractSubmitResultData, jSONObject, str}, null, changeQuickRedirect, true, 38255, new Class[]{CommonInteractSubmitResultData.class, JSONObject.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Energy mode 2 here, not 1 as in the other answer fillers.
        commonInteractSubmitResultData.setShowEnergy(2);
        JSONObject optJSONObject = jSONObject == null ? null : jSONObject.optJSONObject("data");
        String optString = optJSONObject == null ? null : optJSONObject.optString("answer");
        if (optJSONObject != null) {
            optJSONObject.optString("interactUrl");
        }
        if (optJSONObject != null) {
            long optLong = optJSONObject.optLong("courseId");
            long optLong2 = optJSONObject.optLong("lessonId");
            int liveStage = RoomData.getLiveStage(optLong, optLong2);
            // The encouragement tip is set only when the answer is right and the live stage is
            // neither 0 nor 1.
            if (Intrinsics.areEqual(str, optString) && liveStage != 1 && liveStage != 0) {
                commonInteractSubmitResultData.setTipsContent("好样的，继续加油哦~");
            }
            // For the room type RoomData.isSsrType reports, the energy text is cleared so no
            // energy reward shows.
            if (RoomData.isSsrType(optLong, optLong2)) {
                commonInteractSubmitResultData.setEnergyClerk("");
            }
        }
        // The type is always resolved as pid 102, whatever pid the result holds. For example, self
        // answer "B" against answer "B" gives AnswerRight.
        commonInteractSubmitResultData.setType(resolveInteractType(102, str, optString));
        commonInteractSubmitResultData.setRightAnswer(optString);
        commonInteractSubmitResultData.setSelfAnswer(str);
        commonInteractSubmitResultData.setInteractUrl(null);
    }

    /**
     * Pid 101 before the response arrives: the card links to data.url and records the student's
     * answer without grading it.
     */
    public static final void fillAnswerWithUrl(CommonInteractSubmitResultData commonInteractSubmitResultData, JSONObject jSONObject, String str) {
        if (PatchProxy.proxy(new Object[]{commonInteractSubmitResultData, jSONObject, str}, null, changeQuickRedirect, true, 38256, new Class[]{CommonInteractSubmitResultData.class, JSONObject.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(commonInteractSubmitResultData, "<this>");
        commonInteractSubmitResultData.setShowEnergy(1);
        JSONObject optJSONObject = jSONObject == null ? null : jSONObject.optJSONObject("data");
        if (optJSONObject != null) {
            commonInteractSubmitResultData.setPid(optJSONObject.optInt("pid"));
        }
        // Passes two equal empty answers, so pids 102 and 104 would resolve to AnswerRight; other
        // ids give Partake.
        commonInteractSubmitResultData.setType(resolveInteractType(commonInteractSubmitResultData.getPid(), "", ""));
        commonInteractSubmitResultData.setInteractUrl(optJSONObject == null ? null : optJSONObject.optString("url"));
        commonInteractSubmitResultData.setSelfAnswer(str);
    }

    /**
     * Pid 103: sets energy mode 2 and flags the card to hide the answer result. The type is left
     * for the second stage to set.
     */
    private static final void fillNotShowAnswer(CommonInteractSubmitResultData commonInteractSubmitResultData, JSONObject jSONObject, String str) {
        if (PatchProxy.proxy(new Object[]{commonInteractSubmitResultData, jSONObject, str}, null, changeQuickRedirect, true, 38257, new Class[]{CommonInteractSubmitResultData.class, JSONObject.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        commonInteractSubmitResultData.setShowEnergy(2);
        commonInteractSubmitResultData.setNotShowAnswerResult(1);
    }

    /**
     * Response card for pids 102, 104, 17 and unlisted ids. It formats energy and credit, then
     * builds a tip from the right-answer count plus the label progress, optionally replacing it
     * according to the room's answer-result style, and finally copies the label data. It returns
     * early, leaving the first-stage values, when there is no response.
     */
    private static final void fillResponseResult(CommonInteractSubmitResultData commonInteractSubmitResultData, H5PluginData h5PluginData, InteractSubmitData adxAdExchangeStatus, String str) throws JSONException {
        if (PatchProxy.proxy(new Object[]{commonInteractSubmitResultData, h5PluginData, adxAdExchangeStatus, str}, null, changeQuickRedirect, true, 38258, new Class[]{CommonInteractSubmitResultData.class, H5PluginData.class, InteractSubmitData.class, String.class}, Void.TYPE).isSupported || adxAdExchangeStatus == null) {
            return;
        }
        commonInteractSubmitResultData.setEnergyClerk(adxAdExchangeStatus.powerValue == 0 ? "" : "+" + adxAdExchangeStatus.powerValue);
        // Credit uses the same rule as energy: creditClerk 0 gives an empty string, and 3 gives
        // "+3".
        commonInteractSubmitResultData.setCreditClerk(adxAdExchangeStatus.creditClerk == 0 ? "" : "+" + adxAdExchangeStatus.creditClerk);
        // The tip starts as a prefix with the right count, for example rightNum 3, and the
        // branches below append to it or replace it.
        commonInteractSubmitResultData.setTipsContent("已对" + adxAdExchangeStatus.rightNum + "题，");
        commonInteractSubmitResultData.setLabel(adxAdExchangeStatus.nextLabel);
        boolean z = false;
        try {
            // The style is 1 in the first lookup and 2 in the second. A missing config link leaves
            // both false.
            Integer num = InitRoomCache.getInstance().getValue_2(adxAdExchangeStatus.courseId, adxAdExchangeStatus.lessonId).studentTplConf.styleConfigDTO.interactOptionCard.answerResultStyle;
            z = num != null && num.intValue() == 1;
        } catch (Exception unused) {
        }
        boolean z2 = false;
        try {
            Integer num2 = InitRoomCache.getInstance().getValue_2(adxAdExchangeStatus.courseId, adxAdExchangeStatus.lessonId).studentTplConf.styleConfigDTO.interactOptionCard.answerResultStyle;
            z2 = num2 != null && num2.intValue() == 2;
        } catch (Exception unused2) {
        }
        // With either answer-result style, a zero credit is shown as "+0" instead of being hidden.
        if (z || z2) {
            commonInteractSubmitResultData.setCreditClerk(adxAdExchangeStatus.creditClerk == 0 ? "+0" : "+" + adxAdExchangeStatus.creditClerk);
        }
        // z3 and z4 hold only when the response says labels are unsupported. z3 replaces the tip
        // outright; z4 replaces it only when status is 3.
        boolean z3 = z && !adxAdExchangeStatus.supportLabel;
        boolean z4 = z2 && !adxAdExchangeStatus.supportLabel;
        String str2 = "";
        String str4 = "本题已作答，本次奖励和称号不变哦";
        // Style 1 without label support: status 3 gives the already-answered text, and any other
        // status gives the fixed encouragement.
        if (z3) {
            commonInteractSubmitResultData.setTipsContent(adxAdExchangeStatus.status != 3 ? "你真棒，要继续加油哦！" : str4);
        } else if (adxAdExchangeStatus.needNum <= 0 || adxAdExchangeStatus.currentLabel >= adxAdExchangeStatus.nextLabel) {
            // The current label equals the next one. needNum 0 appends the top-title text. Any
            // other needNum appends a keep-going text and sets the label position to 0. The label
            // URL is the current label's URL either way.
            if (adxAdExchangeStatus.currentLabel == adxAdExchangeStatus.nextLabel) {
                String str5 = adxAdExchangeStatus.currentLabelUrl;
                // The Kotlin check throws if currentLabelUrl is null, and submitResult's catch
                // then ends the fill.
                Intrinsics.checkNotNullExpressionValue(str5, "it.currentLabelUrl");
                if (adxAdExchangeStatus.needNum == 0) {
                    commonInteractSubmitResultData.setTipsContent(commonInteractSubmitResultData.getTipsContent() + "获得本讲最高称号");
                } else {
                    commonInteractSubmitResultData.setTipsContent(commonInteractSubmitResultData.getTipsContent() + "继续加油");
                    commonInteractSubmitResultData.setLabelPosition(0);
                }
                if (adxAdExchangeStatus.status == 3 && z4) {
                    // Pids 104 and 102 get the answered-unchanged text; other ids get the
                    // no-repeat-reward text.
                    commonInteractSubmitResultData.setTipsContent((adxAdExchangeStatus.pid == 104 || adxAdExchangeStatus.pid == 102) ? "本题已作答，本次奖励和称号不变哦" : "已获得奖励，不重复发放");
                }
                str2 = str5;
            } else if (adxAdExchangeStatus.currentLabel != adxAdExchangeStatus.nextLabel && adxAdExchangeStatus.needNum == 0) {
                String str6 = adxAdExchangeStatus.currentLabelUrl;
                Intrinsics.checkNotNullExpressionValue(str6, "it.currentLabelUrl");
                commonInteractSubmitResultData.setLabel(adxAdExchangeStatus.currentLabel);
                commonInteractSubmitResultData.setTipsContent(commonInteractSubmitResultData.getTipsContent() + "获得");
                if (adxAdExchangeStatus.status == 3 && z4) {
                    if (adxAdExchangeStatus.pid != 104 && adxAdExchangeStatus.pid != 102) {
                        str4 = "已获得奖励，不重复发放";
                    }
                    commonInteractSubmitResultData.setTipsContent(str4);
                }
                str2 = str6;
            }
        } else {
            String str7 = adxAdExchangeStatus.nextLabelUrl;
            Intrinsics.checkNotNullExpressionValue(str7, "it.nextLabelUrl");
            // Appends how many more right answers are needed, so rightNum 3 and needNum 2 give the
            // prefix followed by the needed count of 2. The next label's URL is shown.
            commonInteractSubmitResultData.setTipsContent(commonInteractSubmitResultData.getTipsContent() + "再对" + adxAdExchangeStatus.needNum + "题可获得");
            if (adxAdExchangeStatus.status == 3 && z4) {
                commonInteractSubmitResultData.setTipsContent((adxAdExchangeStatus.pid == 104 || adxAdExchangeStatus.pid == 102) ? "本题已作答，本次奖励和称号不变哦" : "已获得奖励，不重复发放");
            }
            str2 = str7;
        }
        if (h5PluginData != null) {
            String str8 = h5PluginData.data;
            // The plugin JSON is parsed again here to read the correct answer array. A parse
            // failure is thrown as JSONException.
            if (!(str8 == null || TextUtils.isEmpty(str8))) {
                JSONObject optJSONObject = new JSONObject(str8).optJSONObject("data");
                JSONArray optJSONArray = optJSONObject == null ? null : optJSONObject.optJSONArray("answer");
                ArrayList arrayList = new ArrayList();
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        String optString = optJSONArray.optString(i);
                        Intrinsics.checkNotNullExpressionValue(optString, "optString(i)");
                        arrayList.add(optString);
                    }
                    CollectionsKt.sort(arrayList);
                }
                if (optJSONObject != null) {
                    long optLong = optJSONObject.optLong("courseId");
                    long optLong2 = optJSONObject.optLong("lessonId");
                    int liveStage = RoomData.getLiveStage(optLong, optLong2);
                    List list = arrayList;
                    // A self answer equal to the sorted, joined correct answers, outside live
                    // stages 0 and 1, replaces the whole tip built above with the encouragement
                    // text.
                    if (Intrinsics.areEqual(str, CollectionsKt.joinToString(list, "", "", "", -1, "...", null)) && liveStage != 1 && liveStage != 0) {
                        commonInteractSubmitResultData.setTipsContent("好样的，继续加油哦~");
                    }
                }
            }
        }
        // The label URL comes from whichever branch ran above, and is empty when none ran.
        commonInteractSubmitResultData.setLabelUrl(str2);
        // Only collectSubject 1 adds the wrong-answer-book note; any other value clears it.
        commonInteractSubmitResultData.setCollectSubject(adxAdExchangeStatus.collectSubject == 1 ? "本题已加入错题本" : "");
        commonInteractSubmitResultData.setShowEnergy(1);
        fillLabelInfo(commonInteractSubmitResultData, adxAdExchangeStatus);
    }

    /**
     * Maps a plugin id and two answers to an AnswerStatus type code. Only ids 102 and 104 compare
     * the answers; every other id, listed or not, gives Partake.
     */
    public static final int resolveInteractType(int i, String str, String str2) {
        Object[] objArr = {new Integer(i), str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class cls = Integer.TYPE;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 38259, new Class[]{cls, String.class, String.class}, cls);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        switch (i) {
            case 100:
                return AnswerStatus.Partake.getType();
            case 101:
                return AnswerStatus.Partake.getType();
            case 102:
            case 104:
                // Intrinsics.areEqual is null-safe: two nulls count as equal and give AnswerRight,
                // while a single null gives AnswerWrong.
                return Intrinsics.areEqual(str, str2) ? AnswerStatus.AnswerRight.getType() : AnswerStatus.AnswerWrong.getType();
            case 103:
                return AnswerStatus.Partake.getType();
            default:
                return AnswerStatus.Partake.getType();
        }
    }
}
