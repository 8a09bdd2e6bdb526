package com.vc.group.common;

import com.vc.group.common.verify.truth.service.ValidatorUserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.stereotype.Service;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@Service
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = { "classpath:applicationContext.xml" })
public class ValidatorUserTest {

	@Test
	public void test() {

		// Created with new rather than injected, so no Spring wiring is applied to it.
		ValidatorUserService validatorUserService = new ValidatorUserService();

		boolean flag = validatorUserService.validatorUser("张三", "110101199001010011", "13000000000",
				"6200000000000000000");

		// Only prints the result; with no assertion, the test passes either way.
		System.out.println("实名认证结果:" + flag);

	}

}
