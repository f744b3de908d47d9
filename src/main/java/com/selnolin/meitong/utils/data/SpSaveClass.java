/*
 * Persists any object as JSON through SpUtil, using the object's simple class name as the key, and
 * reads it back by class. saveClass and readClass build the key the same way, so an object is
 * found under the name it was saved with. Classes that share a simple name also share a key.
 */
package com.selnolin.meitong.utils.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

/**
 * 描述：sp管理类
 */
public class SpSaveClass {
    public static SpSaveClass instance;
    private SpUtil spUtil = null;

    private SpSaveClass(Context context) {
        super();
        spUtil = SpUtil.init(context);
    }

    /**
     * 获取单例
     * @param context 上下文
     * @return 实例
     */
    public static SpSaveClass getInstance(Context context){
        // Only the context from the first call is used; later calls return the same instance and
        // ignore their argument.
        if(null == instance){
            instance = new SpSaveClass(context);
        }
        return instance;
    }

    /**
     * 保存javabean
     * @param t
     */
    public <T> void saveClass(T t){

        // A null object is skipped, leaving any stored value as it was.
        if (t == null) {
            return;
        }
        spUtil.commit(t.getClass().getSimpleName(), JSONObject.toJSONString(t));
    }

    /**
     * 读取javabean
     * @param t
     * @return
     */
    public <T> T readClass(Class<T> t) {

        // Returns null when nothing is stored under the name, the stored value is empty, or
        // parsing fails; a failure is logged with the class name.
        try {
            String json = spUtil.readString(t.getSimpleName());

            if (!TextUtils.isEmpty(json)) {
                T t2 = JsonUtil.getObject(json, t);
                return t2;
            }

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "decode " + t.getSimpleName() + "\n" + e.toString());
        }
        return null;
    }
}
