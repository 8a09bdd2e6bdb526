package com.vc.group.common.verify;

/**
 * 用户信息验证
 */
public interface ValidatorUserApi {
        /**
         * 验证用户基本信息
         */
        boolean validatorUser(String realName, String cardNo,String phone,String parentPhone);
}
