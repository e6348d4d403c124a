package com.dradenor.net.cdn.config;

/**
 * isEnabled is read once, when CdnHostProvider is built. When enabled, getApiUrl must be non-empty
 * or rules never load.
 */
public interface CdnConfig {
    
    /**
     * 是否开启CDN域名替换功能，默认关闭
     * @return true,开启
     */
    boolean isEnabled();

    /**
     * 获取规则接口地址
     */
    String getApiUrl();
    
    /**
     * 获取规则缓存文件路径
     *
     * @return 文件绝对路径, 获取失败时为空字符串
     */
    String getRulesFilePath();

    /**
     * 是否需要支持断点续传，默认不支持
     * @return true,支持
     */
    boolean isRangeAllowed();

    /**
     * 获取采样率
     * @param host 域名
     * @return 采样率，如0.02
     */
    float getSampleRate(String host);
    
    /**
     * 规则缓存有效时长（毫秒）
     */
    Long getCacheExpireMillis();
}
