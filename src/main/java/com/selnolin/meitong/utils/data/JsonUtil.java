/*
 * Thin wrappers over fastjson that turn JSON text into a bean, a bean list or a list of string
 * maps, plus an org.json helper that reads one key as a string. Parse errors from the fastjson
 * wrappers reach the caller; only getJsonInfo catches them.
 */
package com.selnolin.meitong.utils.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json工具类
 * 负责json数据解析
 */
public class JsonUtil {
	/**
     * 获取对象
     * @param jsonString
     * @param cls
     * @return
     */
    public static <T> T getObject(String jsonString, Class<T> cls){
        T t = null;
        t = JSON.parseObject(jsonString, cls);
        return t;
    }
    
    /**
     * 获取对象列表
     * @param jsonString
     * @param cls
     * @return
     */
    public static <T> List<T> getObjects(String jsonString, Class<T> cls){
        List<T> list = JSON.parseArray(jsonString, cls);
        return list;
    }
    
    /**
     * 获取map
     * @param jsonString
     * @return
     */
    public static List<Map<String, String>> getKeyMapsList(String jsonString){
    	
    	// The anonymous TypeReference subclass keeps the full generic type at run time, so each
    	// element is built as a Map<String, String>.
    	return JSON.parseObject(jsonString, new TypeReference<List<Map<String, String>>>() {}); 
    }
    
    public static String  getJsonInfo(String json,String key){
    	// Example: json {"code":"ok"} with key "code" gives "ok". Empty or null json, malformed
    	// text or a missing key (getString throws JSONException) all return "".
    	String keystr = "";
    	try {
    		if(!TextUtils.isEmpty(json)){
    			keystr =new JSONObject(json).getString(key);
    		}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return keystr;
    }
}
