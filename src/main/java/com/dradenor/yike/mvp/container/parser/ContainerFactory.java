/*
 * Builds and caches one container configuration object per integer container type, each made from
 * the resource path that DownloadPathHelper gives for that type. Each typed getter hands an
 * anonymous ContainerCreator to getOrCreate, which returns the cached config or creates, stores
 * and returns a new one. All getters share one static ConcurrentHashMap, so the first call for a
 * type decides which config class is kept for it. initAll fills the cache, collectAllMaps merges
 * the signal maps of whatever is cached when it runs, and PathBuilder joins path segments and
 * checks the result exists.
 */
package com.dradenor.yike.mvp.container.parser;

import android.text.TextUtils;

import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.container.appimpl.config.ContainerConfig;
import com.dradenor.yike.mvp.container.appimpl.config.CpkContainerConfig;
import com.dradenor.yike.mvp.container.appimpl.config.IndexContainerConfig;
import com.dradenor.yike.mvp.container.appimpl.config.LoadContainerConfig;
import com.dradenor.yike.mvp.container.appimpl.config.PackageContainerConfig;
import com.dradenor.yike.mvp.container.appimpl.config.PlayerContainerConfig;
import com.dradenor.yike.mvp.container.appimpl.config.SignalContainerConfig;
import com.dradenor.yike.mvp.container.appimpl.config.ViewContainerConfig;
import com.dradenor.yike.mvp.container.impl.cocos.CocosInstaller;
import com.dradenor.yike.mvp.mix.ppt.PptSourceHelper;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 容器工厂，负责容器的创建
 */
public class ContainerFactory {

    /**
     * key：containerType
     * value：containerConfig的缓存
     */
    private static Map<Integer, ContainerConfig> containerCache = new ConcurrentHashMap<>();

    /**
     * @return cocos容器（类型102）
     */
    public static CpkContainerConfig getCocosContainer() {
        // The creator runs only on a cache miss, so the resource path for type 102 is read once,
        // and later calls return the same object.
        return getOrCreate(102, new ContainerCreator() {
            @Override
            public ContainerConfig create(String containerPath) {
                return new CpkContainerConfig(containerPath, "cocos-container.cpk");
            }
        });
    }

    /**
     * 按容器Id获取cpk容器
     */
    public static CpkContainerConfig getContainerById(int containerId) {
        // Every id gets a cpk config with the same file name. It shares the cache with the typed
        // getters; an id already cached by another getter with a non-cpk config gets a new,
        // uncached cpk config.
        ContainerConfig cached = containerCache.get(containerId);
        if (cached != null && !(cached instanceof CpkContainerConfig)) {
            return new CpkContainerConfig(DownloadPathHelper.getContainerResourcePath(containerId), "cocos-container.cpk");
        }
        return getOrCreate(containerId, new ContainerCreator() {
            @Override
            public ContainerConfig create(String containerPath) {
                return new CpkContainerConfig(containerPath, "cocos-container.cpk");
            }
        });
    }


    /**
     * 获取cocos信息
     */
    public static CocosInstaller.CpkInfo getSharkCpk() {
        CocosInstaller.CpkInfo cpkInfo = null;
        CpkContainerConfig config = getCocosContainer();
        // The config may come from the cache, so an empty cpkPath there keeps this method
        // returning null on every later call too.
        if (TextUtils.isEmpty(config.cpkPath)) {
            ContainerLog.logger.e("Container_parser", "dev-getSharkCpk获取cpkpath == null ");
            return null;
        } else {
            ContainerLog.logger.e("Container_parser", "dev:getSharkCpk获取cpkpath: " + config.cpkPath);
            // The resource path is read again directly, not taken from the config, and only its
            // last path element is split.
            String cocosResourcePath = DownloadPathHelper.getContainerResourcePath(102);

            if (!TextUtils.isEmpty(cocosResourcePath)) {
                File file = new File(cocosResourcePath);
                String[] realName = DownloadPathHelper.splitFileName(file.getName());
                // Only a two-part split is used: if splitFileName gave {"a", "b"}, cocosId becomes
                // "a" and version "b". A null result or any other length leaves cpkInfo null.
                if (realName != null && realName.length == 2) {
                    cpkInfo = new CocosInstaller.CpkInfo();
                    cpkInfo.cocosId = realName[0];
                    cpkInfo.version = realName[1];
                    cpkInfo.cpkFilePath = config.cpkPath;
                    cpkInfo.type = 102;
                    ContainerLog.logger.e("AppParser", "dev:getSharkCpk获取cocosId: " + cpkInfo.cocosId + ",version:" + cpkInfo.version);
                }
            }

        }

        // Null here can mean either an empty cpkPath or a file name that did not split into two
        // parts.
        return cpkInfo;
    }

    /**
     * @return 插件容器（类型101）
     */
    public static IndexContainerConfig getPluginContainer() {
        return getOrCreate(101, new ContainerCreator() {
            @Override
            public ContainerConfig create(String containerPath) {
                return new IndexContainerConfig(containerPath);
            }
        });
    }

    /**
     * @return 运行时容器（类型104）
     */
    public static ViewContainerConfig getRuntimeContainer() {
        return getOrCreate(104, new ContainerCreator() {
            @Override
            public ContainerConfig create(String containerPath) {
                return new ViewContainerConfig(containerPath);
            }
        });
    }

    /**
     * @return 直播容器（类型106）
     */
    public static PlayerContainerConfig getLiveContainer() {
        return getOrCreate(106, new ContainerCreator() {
            @Override
            public ContainerConfig create(String containerPath) {
                return new PlayerContainerConfig(containerPath);
            }
        });
    }

    /**
     * @return 脚本容器（类型107）
     */
    public static PackageContainerConfig getScriptContainer() {
        return getOrCreate(107, new ContainerCreator() {
            @Override
            public ContainerConfig create(String containerPath) {
                return new PackageContainerConfig(containerPath);
            }
        });
    }

    /**
     * @return loading容器（类型105）
     */
    public static LoadContainerConfig getAnimContainer() {
        return getOrCreate(105, new ContainerCreator() {
            @Override
            public ContainerConfig create(String containerPath) {
                return new LoadContainerConfig(containerPath);
            }
        });
    }

    /**
     * 通过不同的信令type获取不同的配置
     */
    public static ContainerConfig getContainerInstance(int containerType) {
        // A type that is not yet cached gets a SignalContainerConfig. A type already cached by a
        // typed getter returns that object instead, so the typed getters have to run before this
        // for their own types.
        ContainerConfig containerConfig = getOrCreate(containerType, new ContainerCreator() {
            @Override
            public ContainerConfig create(String containerPath) {
                return new SignalContainerConfig(containerPath);
            }
        });
        return containerConfig;
    }

    /**
     * 预加载容器
     */
    private static void preInitContainers() {
        ContainerLog.logger.e("AppParser", "---融合直播间程序包预初始化--");
        // A null list is skipped. A type that appears twice, or that is already cached, only hits
        // the cache.
        List<Integer> list = PptSourceHelper.getSourceTypes();
        if (list != null) {
            for (Integer integer : list) {
                getContainerInstance(integer);
            }
        }
    }

    /**
     * 1、如果在缓存中找到了containerConfig，直接返回
     * 2、如果在缓存中没有找到containerConfig，使用creator创造出来新的containerConfig，然后将其放入缓存中
     */
    private static <T extends ContainerConfig> T getOrCreate(int containerType, ContainerCreator creator) {
        // The get and the put are separate steps, so two threads that miss at the same time may
        // each run the creator and receive different objects; the later put is the one kept.
        ContainerConfig config = containerCache.get(containerType);
        if (config != null) {
            // The cast to T is erased at runtime, so a cached object of another class only fails
            // where the caller assigns it to its expected type.
            return (T) config;
        } else {
            String containerResourcePath = DownloadPathHelper.getContainerResourcePath(containerType);
            T t = (T) creator.create(containerResourcePath);
            containerCache.put(containerType, t);
            return t;
        }
    }

    /**
     * The typed getters run first so their types are cached with the right classes before
     * preInitContainers stores SignalContainerConfig objects for the remaining source types.
     */
    public static void initAll() {
        getPluginContainer();
        getRuntimeContainer();
        getLiveContainer();
        getScriptContainer();
        getAnimContainer();
        preInitContainers();
    }

    /**
     * 合并并返回所有的容器配置表
     */
    public static Map<Integer, Integer> collectAllMaps() {
        // putAll overwrites existing keys. If two configs both map key 5, the value from whichever
        // is iterated later wins, and ConcurrentHashMap does not fix that order.
        Map<Integer, Integer> allMaps = new HashMap<>();
        // 合并多个容器的配置表数据
        for (ContainerConfig value : containerCache.values()) {
            Map<Integer, Integer> typeMap = value.signalTypeMap;
            if (typeMap != null && !typeMap.isEmpty()) {
                allMaps.putAll(typeMap);
            }
        }
        return allMaps;
    }

    /**
     * 文件路径辅助类
     */
    public static class PathBuilder {

        /**
         * Holds the path built so far; each append changes it in place.
         */
        private String path;

        public PathBuilder(String path) {
            this.path = path;
        }

        public PathBuilder append(String name) {
            // A separator is added before every name: new
            // PathBuilder("/a").append("b").append("c") gives "/a/b/c". A null start becomes the
            // text "null" followed by the separator.
            path += File.separator + name;
            return this;
        }

        /**
         * Returns the absolute path only when the file exists. An empty or missing path gives ""
         * and never null, so callers test the result with isEmpty.
         */
        public String resolve() {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    ContainerLog.logger.d("Container_parser", "find file exist: " + path + " , " + this.getClass().getSimpleName());
                    return file.getAbsolutePath();
                }
            }
            ContainerLog.logger.d("Container_parser", "find file null: " + path + " , " + this.getClass().getSimpleName());
            return "";
        }
    }

    /**
     * getOrCreate calls this only on a cache miss, passing the path DownloadPathHelper returns for
     * the container type, and stores whatever it returns.
     */
    public interface ContainerCreator {
        /**
         * 创建containerConfig
         * @param containerPath containerResource所在的路径
         * @return containerConfig
         */
        ContainerConfig create(String containerPath);
    }
}
