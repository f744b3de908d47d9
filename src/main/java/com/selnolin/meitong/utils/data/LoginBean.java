package com.selnolin.meitong.utils.data;

import java.io.Serializable;

/**
 * 描述：用户登陆成功后的数据模型类
 */
public class LoginBean implements Serializable {   
	
}
