/*
 * Round-trip checks of RedisCacheApi against the store the common Spring context connects it to:
 * plain values, expiry, key and pattern removal, and hash maps. Every test writes and reads
 * through the same bean, so all tests share one live store, and keys a test leaves behind stay
 * visible to later runs.
 */
package com.vc.group.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vc.group.common.redis.RedisCacheApi;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@Service
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = { "classpath:applicationContext-common.xml"})
public class RedisTest {

	// Injected from the common context; if no RedisCacheApi bean is defined there, the context
	// fails to load.
	@Autowired
	RedisCacheApi  redisCacheApi;

	@Test
	public void set() {
		
		assertTrue(redisCacheApi.set("lihai", "厉害"));
		Object value = redisCacheApi.get("lihai");
		System.out.println(value);
		assertEquals("厉害", value);

	}

	@Test
	public void expiringKey() throws InterruptedException {
		// Passes only if an expiry argument of 1L makes the key vanish within the 1500 ms sleep
		// below; the value 1 itself is never read back.
		assertTrue(redisCacheApi.set("redistest.expiring", 1, 1L));
		assertTrue(redisCacheApi.exists("redistest.expiring"));
		Thread.sleep(1500);
		assertFalse(redisCacheApi.exists("redistest.expiring"));
	}

	@Test
	public void removeKeysAndPattern() {
		redisCacheApi.set("redistest.one", "1");
		redisCacheApi.set("redistest.two", "2");
		redisCacheApi.set("redistestrecord.a", "a");
		redisCacheApi.set("redistestrecord.b", "b");
		assertTrue(redisCacheApi.remove("redistest.one", "redistest.two"));
		assertFalse(redisCacheApi.exists("redistest.one") || redisCacheApi.exists("redistest.two"));
		// Re-created so the pattern removal below can be shown to spare it: redistestrecord*
		// matches redistestrecord.a and redistestrecord.b but not redistest.one, which lacks the
		// record part.
		redisCacheApi.set("redistest.one", "1");
		assertTrue(redisCacheApi.removePattern("redistestrecord*"));
		assertFalse(redisCacheApi.exists("redistestrecord.a") || redisCacheApi.exists("redistestrecord.b"));
		assertTrue(redisCacheApi.exists("redistest.one"));
		assertTrue(redisCacheApi.remove("redistest.one"));
	}

	@Test
	public void maps() {
		Map<String, String> map = new HashMap<>();
		map.put("a", "1");
		map.put("b", "2");
		assertTrue(redisCacheApi.setMap("redistest.map", map));
		assertTrue(redisCacheApi.addMap("redistest.map", "c", "3"));
		// Mirrors the field added through addMap, so the whole-map comparison below expects a=1,
		// b=2, c=3.
		map.put("c", "3");
		assertEquals(map, redisCacheApi.getMap("redistest.map", String.class));
		assertTrue(redisCacheApi.addMap("redistest.map", Map.of("d", "4")));
		assertEquals("4", redisCacheApi.getMap("redistest.map", String.class).get("d"));
		// setMap replaces the whole hash instead of merging into it, so fields a through d are
		// gone and only e=5 remains.
		assertTrue(redisCacheApi.setMap("redistest.map", Map.of("e", "5")));
		assertEquals(Map.of("e", "5"), redisCacheApi.getMap("redistest.map", String.class));
	}

}
