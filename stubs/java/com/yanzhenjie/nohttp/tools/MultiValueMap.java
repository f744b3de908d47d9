// Stand-in for NoHttp's MultiValueMap (com.yanzhenjie.nohttp.tools), not served by a registry: keys in insertion
// order, each with a list of values.
package com.yanzhenjie.nohttp.tools;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiValueMap<K, V> {
    private final Map<K, List<V>> map = new LinkedHashMap<>();

    public void add(K key, V value) {
        List<V> values = map.get(key);
        if (values == null) map.put(key, values = new ArrayList<>());
        values.add(value);
    }

    public Set<K> keySet() {
        return map.keySet();
    }

    public List<V> getValues(K key) {
        List<V> values = map.get(key);
        return values == null ? new ArrayList<V>() : values;
    }

    public V getValue(K key, int index) {
        List<V> values = map.get(key);
        return values == null || index >= values.size() ? null : values.get(index);
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
