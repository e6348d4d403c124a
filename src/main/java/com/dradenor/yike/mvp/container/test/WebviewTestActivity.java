/*
 * A test screen that reads a URL from the launching intent, builds a web container view whose
 * builder carries a shared listener, and loads it at once. When the container reports that its
 * view was created, the listener adds that view to a content container wrapping the activity's
 * content frame. One field holds the current container: the buttons create a container only when
 * the field is null, or release it and clear the field, and onDestroy releases whatever remains.
 * Without a non-empty URL, the activity shows a toast and finishes before any layout is set.
 */
package com.dradenor.yike.mvp.container.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.dradenor.yike.mvp.container.base.ContainerLevel;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;
import com.dradenor.yike.mvp.container.base.builder.ContainerBuilder;
import com.dradenor.yike.mvp.container.callback.ContainerViewListener;
import com.dradenor.yike.mvp.container.callback.ContainerViewLogger;
import com.dradenor.yike.mvp.container.impl.ContainerViewWebImpl;
import com.dradenor.yike.mvp.container.layout.ContentContainerImpl;
import com.dradenor.yike.mvp.container.util.ContainerLog;

/**
 * @filePath com.dradenor.yike.mvp.container.test.WebviewTestActivity
 */
public class WebviewTestActivity extends LiveBaseActivity {
    private LinearLayout buttonContainer;
    
    ContentContainerImpl layerContainer;
    
    private AbsLifeCycleContainerView containerView;
    private String url;
    
    private ContainerViewListener listener = new ContainerViewLogger("0") {
        @Override
        public void onViewCreated(View view) {
            super.onViewCreated(view);
            layerContainer.addContentView(view, ContainerLevel.LEVEL_COCOS_INTERACT_DEFAULT, "11", null);
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing intent, a missing extra and an empty string all take the else branch.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("WEBVIEW_LOAD_URL"))) {
            url = getIntent().getStringExtra("WEBVIEW_LOAD_URL");
        } else {
            ToastUtil.showToast("数据为空");
            finish();
            // The return stops onCreate, so no layout or container is created after finish().
            return;
        }
        setContentView(R.layout.activity_webview_test);
        setTitleText("webview容器测试页");
        buttonContainer = findViewById(2131364454);
        layerContainer = new ContentContainerImpl((FrameLayout) findViewById(R.id.activity_content));
        containerView = new ContainerViewWebImpl(
                new ContainerBuilder(this).setListener(listener).build(), url);
        containerView.load();
        ContainerLog.addButton(buttonContainer, "创建webview", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard keeps at most one live container. After the remove button clears the
                // field, this builds and loads a fresh container with the same URL.
                if (containerView != null) {
                    ToastUtil.showToast("已经创建");
                    return;
                }
                containerView = new ContainerViewWebImpl(
                        new ContainerBuilder(WebviewTestActivity.this).setListener(listener).build(), url);
                containerView.load();
            }
        });
        ContainerLog.addButton(buttonContainer, "移除webview", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (containerView != null) {
                    // The container is released before the field is cleared, so its resources are
                    // freed and the create button can build a new one.
                    containerView.release();
                    containerView = null;
                }
            }
        });
        ContainerLog.addButton(buttonContainer, "boot", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (containerView == null) {
                    ToastUtil.showToast("视图未创建");
                }
            }
        });
        ContainerLog.addButton(buttonContainer, "destroy", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (containerView == null) {
                    ToastUtil.showToast("视图未创建");
                }
            }
        });
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is null after the remove button, or when onCreate finished early for lack of a
        // URL. onDestroy still runs in that case, so the check avoids calling release on null.
        if (containerView != null) {
            containerView.release();
            containerView = null;
        }
    }
}
