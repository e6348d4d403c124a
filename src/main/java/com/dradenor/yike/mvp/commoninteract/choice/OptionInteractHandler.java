package com.dradenor.yike.mvp.commoninteract.choice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.plugin.model.H5PluginData;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads choice options and the button layout from the H5 plugin's JSON data.
 */
public final class OptionInteractHandler extends ChoiceView {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void parseChoiceData() throws JSONException {
        String data;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38542, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        H5PluginData pluginData = getPluginData();
        // With no plugin data or no data string, nothing is parsed and setSingleChoice is not called.
        // A malformed string throws JSONException from the JSONObject constructor.
        if (pluginData != null && (data = pluginData.data) != null) {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray optionArray = jsonObject.optJSONArray("option");
            // A missing or empty "option" array adds no options, but setSingleChoice below still
            // runs.
            if (optionArray != null && optionArray.length() > 0) {
                int length = optionArray.length();
                for (int i = 0; i < length; i++) {
                    // Options are appended to the list getOptions returns, which is not cleared
                    // here.
                    List<String> options = getOptions();
                    String option = optionArray.optString(i);
                    options.add(option);
                }
            }
            // A missing "flag" falls back to getSingleChoiceType(), so setSingleChoice gets true. Any
            // other value gives false.
            setSingleChoice(jsonObject.optInt("flag", getSingleChoiceType()) == getSingleChoiceType());
        }
    }

    @Override
    public void submit(String answer, boolean flag, AbsCommonInteractView.SubmitCallback submitCallback) {
        if (PatchProxy.proxy(new Object[]{answer, Byte.valueOf(flag ? (byte) 1 : 0), submitCallback}, this, changeQuickRedirect, false, 38543, new Class[]{String.class, Boolean.TYPE, AbsCommonInteractView.SubmitCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The answer is stored in the extra data before super.submit runs.
        getUniteExtraData().setMyAnswer(answer);
        super.submit(answer, flag, submitCallback);
    }

    @Override
    public String getSelectedText(boolean flag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(flag ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 38544, new Class[]{Boolean.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The flag argument is ignored; super is always asked with false.
        return super.getSelectedText(false);
    }
}
