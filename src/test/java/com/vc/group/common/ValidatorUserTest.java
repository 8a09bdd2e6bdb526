/*
 * Checks ValidatorUserService's yes/no verification of name, ID number, phone and card number. The
 * context-wired bean must accept one input set and reject it when only the phone changes, and an
 * instance built with a bad key must return false. StubServers.start() runs once, before the
 * runner loads the Spring context.
 */
package com.vc.group.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vc.group.common.verify.truth.service.ValidatorUserService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.util.ReflectionTestUtils;

@Service
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = { "classpath:applicationContext.xml" })
public class ValidatorUserTest {

	@Autowired
	ValidatorUserService validatorUserService;

	@BeforeClass
	public static void startStandIns() throws Exception {
		StubServers.start();
	}

	@Test
	public void test() {

		boolean flag = validatorUserService.validatorUser("张三", "110101199001010011", "13000000000",
				"6200000000000000000");

		System.out.println("实名认证结果:" + flag);
		assertTrue(flag);
		// Same inputs with only the phone's last digit changed, so a false result shows the phone
		// takes part in the check.
		assertFalse(validatorUserService.validatorUser("张三", "110101199001010011", "13000000001",
				"6200000000000000000"));

	}

	@Test
	public void providerErrorGivesFalse() {
		// Built with new, outside Spring, so nothing is injected and both fields are set by
		// reflection, with the URL taken from the validator.user.url system property.
		ValidatorUserService wrongKey = new ValidatorUserService();
		ReflectionTestUtils.setField(wrongKey, "validatorUrl", System.getProperty("validator.user.url"));
		ReflectionTestUtils.setField(wrongKey, "validatorKey", "wrong-key");
		assertFalse(wrongKey.validatorUser("张三", "110101199001010011", "13000000000", "6200000000000000000"));
	}

}
