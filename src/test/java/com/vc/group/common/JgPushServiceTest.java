/*
 * A Spring integration test that loads applicationContext-common.xml, starts the local servers
 * once through StubServers, and calls each push method of JgPushApi. Each call's boolean result is
 * checked, and for most calls so is the line that the push server printed for the accepted
 * request. The last call uses a wrong master secret and expects false.
 */
package com.vc.group.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vc.group.common.push.JgPushApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = { "classpath:applicationContext-common.xml" })
public class JgPushServiceTest {

	@Autowired
	JgPushApi jgPushApi;

	// Static, so it runs once per class; StubServers.start returns at once when the servers are
	// already up, so YmSmsServiceTest can call it too.
	@BeforeClass
	public static void startStandIns() throws Exception {
		StubServers.start();
	}

	@Test
	public void pushes() throws InterruptedException {
		assertTrue(jgPushApi.pushAll("全体通知", StubServers.APP_KEY, StubServers.MASTER_SECRET, "true"));
		// printed() polls for up to five seconds, because the server output is collected on a
		// separate thread; apns_production=true shows the "true" argument reached the request
		// options.
		assertTrue(StubServers.printed("alert=全体通知 apns_production=true"));
		assertTrue(jgPushApi.pushAliasAll("user1", "order", "订单通知", StubServers.APP_KEY, StubServers.MASTER_SECRET, "true"));
		// Checks that the alias call targets an audience of the one alias, not all devices.
		assertTrue(StubServers.printed("audience={alias=[user1]}"));
		assertTrue(jgPushApi.pushIosAll("苹果通知", StubServers.APP_KEY, StubServers.MASTER_SECRET, "true"));
		assertTrue(StubServers.printed("alert=苹果通知 apns_production=true"));
		// Only the return value is checked for the Android push.
		assertTrue(jgPushApi.pushAndroidAll("安卓通知", StubServers.APP_KEY, StubServers.MASTER_SECRET, "false"));
		// The push server compares the whole Basic auth header, so a wrong secret gets a 401
		// reply, which pushAll must report as false.
		assertFalse(jgPushApi.pushAll("全体通知", StubServers.APP_KEY, "ffffffffffffffffffffffff", "false"));
	}
}
