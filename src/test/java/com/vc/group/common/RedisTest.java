package com.vc.group.common;

import com.vc.group.common.redis.RedisCacheApi;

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
		

		// Only prints the value; nothing is asserted, so the test passes whatever is stored.
		System.out.println(redisCacheApi.get("lihai"));

	}

}
