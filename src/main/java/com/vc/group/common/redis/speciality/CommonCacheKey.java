/*
 * Holds cache key names for province and city data and for bank and branch data.
 */
package com.vc.group.common.redis.speciality;

public class CommonCacheKey {
	/** 省市 */
	private static final String common_city = "common.cache.city";
	/** 银行及支行信息 */
	private static final String common_bank = "common.cache.bank";
}
