package com.vc.group.common.redis;

import java.util.Map;

/**
 * A call to remove with a single String resolves to remove(String) and not the varargs form,
 * because Java prefers the fixed-arity overload.
 */
public interface RedisCacheApi {

    /**
     * 删除
     *
     * @param key
     * @return
     */
    boolean remove(String... key);

    /**
     * 按表达式删除
     * 例如要删除所有以rechargerecord开头的key ，rechargerecord*
     * @param pattern
     * @return
     */
    boolean removePattern(final String pattern);

    /**
     * 删除对应的value
     *
     * @param key
     * @return
     */
    boolean remove(final String key);

    /**
     * 判断缓存中是否有对应的value
     *
     * @param key
     * @return
     */
    boolean exists(final String key);

    /**
     * 读取缓存
     *
     * @param key
     * @return
     */
    Object get(final String key);

    /**
     * 写入缓存
     *
     * @param key
     * @param value
     * @return
     */
    boolean set(String key, Object value);

    /**
     * 写入缓存
     *
     * @param key
     * @param value
     * @param expireTime
     * @return
     */
    boolean set(final String key, Object value, Long expireTime);

    
    boolean addMap(String key, String field, final Object value);
    
    boolean setMap(String key, Map<String, String> value);
    
    boolean addMap(String key, Map<String, String> value);
    
    /**
     * The type parameter is fixed to Class<String>, so only string values can be requested.
     */
    Map<String, String> getMap(String key, Class<String> type);
    
}
