package com.dradenor.net.cdn.bean;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Backup hosts per CDN host, as the rules endpoint answers them: {"rules": {"host": ["backup", ...]}}.
 */
public class CDNBackHostRules {
    public Map<String, List<String>> rules;
    /** When the rules were loaded, in milliseconds; set by the loader. */
    public long loadTime;

    public boolean isValidate() {
        return rules != null && !rules.isEmpty();
    }

    public Map<String, List<String>> getRulesMap() {
        return rules == null ? Collections.<String, List<String>>emptyMap() : rules;
    }

    @Override
    public String toString() {
        return "CDNBackHostRules{rules=" + rules + ", loadTime=" + loadTime + '}';
    }
}
