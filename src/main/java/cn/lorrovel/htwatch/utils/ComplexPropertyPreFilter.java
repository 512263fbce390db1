package cn.lorrovel.htwatch.utils;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.NameFilter;
import com.alibaba.fastjson.serializer.PropertyPreFilter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A fastjson filter that leaves out the named properties and writes others under a new name, for
 * every object of the serialized tree.
 */
public class ComplexPropertyPreFilter implements PropertyPreFilter, NameFilter {

    private final Set<String> mNoSerializeProperties = new HashSet<>();
    private final Map<String, String> mNameReplaceProperties = new HashMap<>();

    public void addNoSerializeProperty(String name) {
        mNoSerializeProperties.add(name);
    }

    public void addNameReplaceProperty(String name, String newName) {
        mNameReplaceProperties.put(name, newName);
    }

    @Override
    public boolean apply(JSONSerializer serializer, Object object, String name) {
        return !mNoSerializeProperties.contains(name);
    }

    @Override
    public String process(Object object, String name, Object value) {
        String newName = mNameReplaceProperties.get(name);
        return newName != null ? newName : name;
    }
}
