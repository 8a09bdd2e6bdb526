/*
 * Runs YmSmsApi against the local SMS server started by StubServers. It covers a plain send, a
 * code send followed by checks, a code with zero lifetime, and sends the server refuses. The
 * checks rely on codes being stored by type and phone only after a successful send. The last test
 * captures System.out around SmsTest.main and expects the gateway's result code.
 */
package com.vc.group.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vc.group.common.sms.YmSmsApi;
import com.vc.group.common.sms.cenum.SmsType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = { "classpath:applicationContext-common.xml" })
public class YmSmsServiceTest {

	@Autowired
	YmSmsApi ymSmsApi;

	@BeforeClass
	public static void startStandIns() throws Exception {
		StubServers.start();
	}

	@Test
	public void sendMessage() throws InterruptedException {
		assertTrue(ymSmsApi.sendMsg(SmsType.BOSS, "13000000001", "您的订单已发货"));
		// The server prints a line only for a request it accepted, so this shows the phone reached
		// the gateway.
		assertTrue(StubServers.printed("sms phone=13000000001"));
	}

	@Test
	public void sendAndCheckCode() {
		assertTrue(ymSmsApi.sendMsg(SmsType.AGENT, "13000000002", "123456", "您的验证码是123456", 3));
		assertTrue(ymSmsApi.isSecurity(SmsType.AGENT, "13000000002", "123456"));
		// A null fourth argument still passes the check.
		assertTrue(ymSmsApi.isSecurity(SmsType.AGENT, "13000000002", "123456", null));
		assertFalse(ymSmsApi.isSecurity(SmsType.AGENT, "13000000002", "654321"));
		// An empty phone is refused even with the right code.
		assertFalse(ymSmsApi.isSecurity(SmsType.AGENT, "", "123456"));
		// The same phone and code under another type fail, so codes are kept apart by type.
		assertFalse(ymSmsApi.isSecurity(SmsType.BOSS, "13000000002", "123456"));
		assertEquals("123456", ymSmsApi.getSmsInfo(SmsType.AGENT, "13000000002").getCode());
	}

	@Test
	public void expiredCodeIsRefused() throws InterruptedException {
		assertTrue(ymSmsApi.sendMsg(SmsType.ONLINEPAY, "13000000003", "111111", "您的验证码是111111", 0, null));
		// Sleeping a few milliseconds moves the clock past the send time, so a zero lifetime has
		// run out by the check.
		Thread.sleep(5);
		assertFalse(ymSmsApi.isSecurity(SmsType.ONLINEPAY, "13000000003", "111111"));
	}

	@Test
	public void refusedSendLeavesNoCode() {
		// An empty message makes the server reply with error -2, so the send fails and no code may
		// be stored for it.
		assertFalse(ymSmsApi.sendMsg(SmsType.BQAPP, "13000000004", "222222", "", 3));
		assertNull(ymSmsApi.getSmsInfo(SmsType.BQAPP, "13000000004", "222222"));
		assertFalse(ymSmsApi.isSecurity(SmsType.BQAPP, "13000000004", "222222"));
		// The six-argument form must also store nothing when the send fails.
		assertFalse(ymSmsApi.sendMsg(SmsType.BQAPP, "13000000005", "333333", "", 3, null));
		assertNull(ymSmsApi.getSmsInfo(SmsType.BQAPP, "13000000005"));
	}

	@Test
	public void smsTestPrintsGatewayCode() {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Auto-flushing on the replacement stream makes each print reach the buffer at once.
		System.setOut(new PrintStream(printed, true));
		try {
			SmsTest.main(new String[0]);
		} finally {
			// Restored in finally so that later tests print to the console again even if main
			// throws.
			System.setOut(stdout);
		}
		// "0" is the error value the SMS server sends back for an accepted message.
		assertEquals("0", printed.toString().trim());
	}
}
