/*
 * Collects the preload items of a task or medal reward option and reports once all of them have
 * finished, as success only if none failed. The group is itself the listener of each item, so
 * setListener starts every item and each item callback re-checks the whole list. It also hands
 * itself to the option through setValidator, and isUrlLoaded answers for one url or for all of
 * them.
 */
package com.dradenor.yike.senior.reward.delegate;

import android.content.Context;
import android.text.TextUtils;

import com.dradenor.yike.senior.reward.option.MedalRewardOption;
import com.dradenor.yike.senior.reward.option.RewardOption;
import com.dradenor.yike.senior.reward.option.RewardTaskOption;

import java.util.ArrayList;
import java.util.List;

public class RewardDelegateGroup implements PreloadDelegate.LoadListener{
    private boolean succeeded = true; //默认都成功
    private PreloadDelegate.LoadListener listener;
    private List<PreloadDelegate> delegates = new ArrayList<>();

    private RewardOption option;
    private Context context;
    public  RewardDelegateGroup(Context context, RewardOption option){
        this.context = context;
        this.option = option;
        loadDelegates();
        if(this.option != null){
            this.option.setValidator(this);
        }
    }

    /**
     * Only RewardTaskOption and MedalRewardOption supply items; any other option type leaves the
     * list empty, and a null or empty result adds nothing.
     */
    private void loadDelegates(){
        if(option == null){
            return;
        }
        delegates.clear();
        List<PreloadDelegate> result = null;
        if(option instanceof RewardTaskOption){
            result = option.getItems(context);
        }else if(option instanceof MedalRewardOption){
            result = option.getItems(context);
        }

        if (result != null && result.size() > 0) {
            delegates.addAll(result);
        }
    }

    /**
     * Stays silent until every item reports loaded, and the succeeded flag then chooses onLoaded
     * or onFailed. With three items, the first two callbacks each find an unfinished item and
     * return, and the third one notifies.
     */
    private void notifyResult() {
        boolean complete = true;
        for (PreloadDelegate d : delegates) {
            if (!d.isLoaded()) {
                complete = false;
                break;
            }
        }
        if (complete && succeeded) {
            if (listener != null) {
                listener.onLoaded();
            }
        } else if (complete && !succeeded) {
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    public void setListener(PreloadDelegate.LoadListener listener){
        this.listener = listener;
        // With no items notifyResult finds nothing unfinished and succeeded still true, so the
        // listener gets onLoaded at once.
        if(delegates.size() <= 0){
            notifyResult();
        }else{
            for (PreloadDelegate d:delegates){
                d.setListener(this);
            }
        }
    }

    /**
     * 判断对应url是否已经load
     * 当url为空时判断所有url是否load
     */
    public boolean isUrlLoaded(String url) {
        // An url that matches no item leaves result true, so it counts as loaded; only the first
        // matching item is checked.
        boolean result = true;
        if (TextUtils.isEmpty(url)) {
            for (PreloadDelegate d : delegates) {
                if(!d.isLoaded()){
                    result = false;
                    break;
                }
            }
        } else {
            for (PreloadDelegate d : delegates) {
                if(url.equals(d.getUrl())){
                    if(!d.isLoaded()){
                        result = false;
                    }
                    break;
                }

            }
        }
        return result;
    }

    @Override
    public void onLoaded() {
        notifyResult();
    }

    @Override
    public void onFailed() {
        // One failure marks the whole group failed for good, since nothing sets succeeded back to
        // true.
        succeeded = false;
        notifyResult();
    }
}
