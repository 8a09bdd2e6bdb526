/*
 * Wraps a Spring RedisTemplate with string keys in a cache API where each method catches any
 * exception, logs it and answers false or null instead of throwing. The template must be set
 * through setRedisTemplate before any call; until then every method fails inside its try and gives
 * the failure value. Each method makes one template call: delete, keys, hasKey, opsForValue or
 * opsForHash. setMap is the one composite, chaining remove and addMap to replace a whole hash. A
 * false result can mean both a Redis error and a missing template, so callers cannot tell them
 * apart.
 */
package com.vc.group.common.redis.service;

import com.vc.group.common.redis.RedisCacheApi;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * 使用RedisTemplate的缓存，key为字符串
 */
public class RedisCacheService implements RedisCacheApi {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Null until the setter runs; a call made before that raises a NullPointerException that the
     * method's catch turns into false or null.
     */
    private RedisTemplate<String, Object> redisTemplate;

    public void setRedisTemplate(RedisTemplate<String, Object> redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    @Override
    public boolean remove(String... keys) {
        try {
            // All keys go in one delete call, and the count of deleted keys is ignored, so true
            // also means none of them existed.
            redisTemplate.delete(Arrays.asList(keys));
            return true;
        } catch (Exception e) {
            logger.error("删除缓存异常.", e);
            return false;
        }
    }

    @Override
    public boolean removePattern(final String pattern) {
        try {
            // The pattern is a Redis glob such as "user:*"; keys() runs the KEYS command, which
            // walks the whole keyspace.
            Set<String> keys = redisTemplate.keys(pattern);
            // Skipping the delete when nothing matched avoids a delete call with an empty
            // collection.
            if (keys != null && !keys.isEmpty()) {
                redisTemplate.delete(keys);
            }
            // True also when no key matched.
            return true;
        } catch (Exception e) {
            logger.error("按表达式删除缓存异常.", e);
            return false;
        }
    }

    @Override
    public boolean remove(final String key) {
        try {
            // True whether or not the key existed.
            redisTemplate.delete(key);
            return true;
        } catch (Exception e) {
            logger.error("删除缓存异常.", e);
            return false;
        }
    }

    @Override
    public boolean exists(final String key) {
        try {
            // hasKey can return null, and Boolean.TRUE.equals turns that into false instead of
            // failing on unboxing.
            return Boolean.TRUE.equals(redisTemplate.hasKey(key));
        } catch (Exception e) {
            logger.error("判断缓存异常.", e);
            return false;
        }
    }

    @Override
    public Object get(final String key) {
        try {
            // A missing key and a failed read both give null.
            return redisTemplate.opsForValue().get(key);
        } catch (Exception e) {
            logger.error("读取缓存异常.", e);
            return null;
        }
    }

    @Override
    public boolean set(String key, Object value) {
        try {
            redisTemplate.opsForValue().set(key, value);
            return true;
        } catch (Exception e) {
            logger.error("写入缓存异常.", e);
            return false;
        }
    }

    @Override
    public boolean set(final String key, Object value, Long expireTime) {
        try {
            // The expiry is counted in seconds, so 300 keeps the value five minutes; a null
            // expireTime fails on unboxing and gives false.
            redisTemplate.opsForValue().set(key, value, expireTime, TimeUnit.SECONDS);
            return true;
        } catch (Exception e) {
            logger.error("写入缓存异常.", e);
            return false;
        }
    }

    @Override
    public boolean addMap(String key, String field, final Object value) {
        try {
            // Writes one field of the hash and leaves its other fields as they are.
            redisTemplate.opsForHash().put(key, field, value);
            return true;
        } catch (Exception e) {
            logger.error("写入Map缓存异常.", e);
            return false;
        }
    }

    @Override
    public boolean setMap(String key, Map<String, String> value) {
        // Deleting first drops fields that are not in the new map; if the delete fails, nothing is
        // written. The two steps are not atomic, so a reader in between sees no key.
        return remove(key) && addMap(key, value);
    }

    @Override
    public boolean addMap(String key, Map<String, String> value) {
        try {
            // Merges into any existing hash, overwriting only fields with the same names.
            redisTemplate.opsForHash().putAll(key, value);
            return true;
        } catch (Exception e) {
            logger.error("写入Map缓存异常.", e);
            return false;
        }
    }

    @Override
    public Map<String, String> getMap(String key, Class<String> type) {
        try {
            HashOperations<String, String, String> hashOperations = redisTemplate.opsForHash();
            return hashOperations.entries(key);
        } catch (Exception e) {
            logger.error("读取Map缓存异常.", e);
            return null;
        }
    }
}
