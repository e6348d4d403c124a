/*
 * Process-wide singleton that keeps one activity's app containers in a map keyed by container id,
 * along with the view host, delegate, update listener and a BizContainer handle made by the
 * factory. init must run before onStart, because onStart and resume only load through the handle
 * that init creates; init also gives RoomJsonBuilder fixed container and bundle ids. sendParams,
 * resetContainer, pause and resume all act on the container registered as
 * "PRE_CLASS_COCOS_CONTAINER_ID" and skip it when none is registered. destroy calls registerSelf
 * on each container, empties the map, clears most references and resets RoomJsonBuilder, while the
 * singleton itself lives on.
 */
package com.dradenor.yike.mvp.container.callback2;

import android.content.Intent;
import android.view.View;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.web.actions.audio.AudioPlayer;
import com.dradenor.yike.mvp.container.base.AbsAppContainer;
import com.dradenor.yike.mvp.container.manager.BizContainer;
import com.dradenor.yike.mvp.container.manager.ContainerFactory;
import com.dradenor.yike.mvp.container.util.RoomJsonBuilder;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ContainerManager
    {
        /**
         * Keyed by each container's getContainerId(), so registering a second container with the
         * same id replaces the first; being a ConcurrentHashMap, it can be iterated while other
         * threads put or remove without throwing.
         */
        public volatile Map<String, AbsAppContainer> containers = new ConcurrentHashMap<>();
        public int count = 0;
        private ContainerViewHost container;
        public ContainerDelegate delegate;
        /**
         * Set by sendParams and read by containers through their parent host to report update
         * success or failure; cleared in destroy.
         */
        public CocosUpdateListener listener;
        private BizContainer containerHandle;
        /**
         * When true, the next resume() calls load() on the handle once and then clears the flag.
         */
        public boolean pendingResume;
        public ZybBaseActivity activity;
        public long bundleId;
        public long containerId;

        private ContainerFactory containerFactory;

        /**
         * Creates the shared instance on the first call under the class lock; every later call
         * returns that same object, even after destroy.
         */
        public static ContainerManager getInstance() {
            if (instance == null) {
                synchronized (ContainerManager.class) {
                    if (instance == null) {
                        instance = new ContainerManager();
                    }
                }
            }
            return instance;
        }

        private ContainerManager() {

        }

        private static ContainerManager instance;

        /**
         * Ids are fixed at 102 for the bundle and 101 for the container, the same numbers the
         * cocos container uses in its boot paths; returns this so calls can be chained.
         */
        public ContainerManager init(ZybBaseActivity activity, ContainerViewHost container,
            ContainerFactory containerFactory) {
            this.activity = activity;
            this.bundleId = 102L;
            this.containerId = 101L;
            this.container = container;
            this.containerFactory = containerFactory;
            RoomJsonBuilder.getInstance().setRoomIds(containerId, bundleId, true);
            // The factory receives the static instance, which is this object whenever init is
            // reached through getInstance().
            containerHandle = this.containerFactory.createManager(instance, containerId, bundleId);
            return this;
        }

        /**
         * Before init, or if the factory returned null, the handle is null and nothing loads.
         */
        public void onStart() {
            if (containerHandle != null) {
                containerHandle.load();
            }
        }

        public void setDelegate(ContainerDelegate delegate) {
            this.delegate = delegate;
        }

        /**
         * Ignored after destroy, which sets the host to null.
         */
        public void addContainerView(View v) {
            if (container != null) {
                container.addContainerView(v, null);
            }
        }

        public void removeView(View v) {
            if (container != null) {
                container.removeContainerView(v);
            }
        }

        public void registerContainer(AbsAppContainer appContainer) {
            containers.put(appContainer.getContainerId(), appContainer);
        }

        public void unregisterContainer(String containerId) {
            containers.remove(containerId);
        }

        public AbsAppContainer getContainer(String containerId) {
            return containers.get(containerId);
        }

        /**
         * 给容器发送参数
         * @param json 参数
         * @param listener 更新结果监听
         */
        public void sendParams(JSONObject json, CocosUpdateListener listener) {
            // The listener is stored only when the container exists; otherwise the json is dropped
            // and any earlier listener stays in place.
            AbsAppContainer preClassCocosContainer = getContainer("PRE_CLASS_COCOS_CONTAINER_ID");
            if (preClassCocosContainer != null) {
                this.listener = listener;
                preClassCocosContainer.onJsonMessage(json);
            }
        }

        /**
         * 重置容器
         */
        public void resetContainer() {
            AbsAppContainer preClassCocosContainer = getContainer("PRE_CLASS_COCOS_CONTAINER_ID");
            if (preClassCocosContainer != null) {
                preClassCocosContainer.onUpdated();
            }
        }

        /**
         * 暂停语音播放并通知cocos容器进入后台
         */
        public void pause() {
            // Audio is paused even when no container is registered; only a CocosNaContainer is
            // told it entered the background.
            AudioPlayer.getInstance().pauseAudio();
            AbsAppContainer preClassCocosContainer = getContainer("PRE_CLASS_COCOS_CONTAINER_ID");
            if (preClassCocosContainer != null) {
                if (preClassCocosContainer instanceof CocosNaContainer) {
                    ((CocosNaContainer)preClassCocosContainer).onEnterBackground();
                }
            }
        }

        /**
         * 恢复语音播放并通知cocos容器回到前台, 有待恢复的加载时重新加载
         */
        public void resume() {
            AudioPlayer.getInstance().playAudio();
            AbsAppContainer preClassCocosContainer = getContainer("PRE_CLASS_COCOS_CONTAINER_ID");
            if (preClassCocosContainer != null) {
                if (preClassCocosContainer instanceof CocosNaContainer) {
                    ((CocosNaContainer)preClassCocosContainer).onResumeFromBackground();
                }
            }
            // The deferred load runs after the container has been told it is back in the
            // foreground, and only once per pending flag.
            if (containerHandle != null && pendingResume) {
                containerHandle.load();
                pendingResume = false;
            }
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            for (Map.Entry<String, AbsAppContainer> e : containers.entrySet()) {
                if (e.getValue() != null && e.getValue() != null) {
                    e.getValue().onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        public void destroy() {
            if (containers != null) {
                // The loop runs over a copy of the values, so any change registerSelf makes to the
                // map does not alter which containers are visited.
                ArrayList<AbsAppContainer> containerList = new ArrayList<>();
                for (Map.Entry<String, AbsAppContainer> e : containers.entrySet()) {
                    containerList.add(e.getValue());
                }
                for (AbsAppContainer c : containerList) {
                    c.registerSelf();
                }
                // Clearing after the calls also removes any entries added while they ran.
                containers.clear();
            }
            // containerHandle, bundleId and containerId are left as they are, so onStart after
            // destroy still loads through the old handle.
            containerFactory = null;
            container = null;
            delegate = null;
            listener = null;
            activity = null;
            RoomJsonBuilder.getInstance().reset();
        }
    }
