/*
 * Loads one URL as a file through NetRequest and reports the outcome to a single LoadListener.
 * Setting a non-null listener is what starts the request. The loaded flag turns true once the
 * request ends, whether it succeeded or failed, so it means finished rather than successful.
 */
package com.dradenor.yike.senior.reward.delegate;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;

import java.io.File;

public class PreloadDelegate {
    /**
     * Every ending path of startLoad sets this true, failures included, and nothing sets it back
     * to false.
     */
    private boolean loaded = false;
    private String url;
    private Context context;
    private LoadListener listener;
    public PreloadDelegate(Context context,String url) {
        this.url = url;
        this.context = context;
    }

    /**
     * With a null context or an empty url no request is made, and onFailed fires at once, still
     * inside the setListener call.
     */
    private void startLoad(){
        if(context != null && !TextUtils.isEmpty(url)){
            NetRequest.request(context, url, new NetRequest.ResponseListener<File>() {
                @Override
                public void onResponse(File file) {
                    handleFile(file);
                }

                public void handleFile(File file){
                    loaded = true;
                    if(listener != null){
                        listener.onLoaded();
                    }
                }

            }, new NetRequest.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                    loaded = true;
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            });
        }else{
            loaded = true;
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    /**
     * Each non-null listener starts a fresh load; a null one is only stored and loads nothing.
     */
    public void setListener(LoadListener listener){
        this.listener = listener;
        if(this.listener == null){
            return;
        }
        startLoad();
    }

    public String getUrl() {
        return url;
    }

    public boolean isLoaded(){
        return loaded;
    }

    public interface LoadListener{
        void onLoaded();
        void onFailed();
    }

}
