package com.dradenor.net.cdn.provider;

import com.dradenor.net.cdn.config.CdnConfig;

import java.util.List;

/**
 * CDN规则
 * 
 */
public interface CdnRulesSource {

    /**
     * 根据域名 获取对应的备份规则
     * @param host 域名
     * @return 备份域名集合
     */
    List<String> getHosts(String host);
    
    /**
     * The interceptor reads the Range setting and reporting config from this without a null check.
     */
    CdnConfig getConfig();
}
