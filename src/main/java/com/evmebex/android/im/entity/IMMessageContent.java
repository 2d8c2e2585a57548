/*
 * Root type for message content, giving two JSON forms through fastjson. toString writes every
 * serializable property. buildStringMessage passes a filter that asks the instance for its
 * local-only field names and leaves those out.
 */
package com.evmebex.android.im.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.Serializable;
import java.util.Set;

public abstract class IMMessageContent implements Serializable{
    private static final long serialVersionUID = -3854384450178480883L;


    /**
     * Subclasses return the property names that stay on the device; null means nothing is dropped.
     */
    protected Set<String> getLocalJSONFields()
    {
        return null;
    }
    /**
     * Serializes this content, leaving out its local-only fields.
     */
    public String buildStringMessage()
    {
        return JSON.toJSONString(this, new LocalFieldsFilter(), new SerializerFeature[0]);
    }
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    private static class LocalFieldsFilter implements PropertyFilter {
        @Override
        public boolean apply(Object object, String name, Object value) {
            if (object instanceof IMMessageContent) {
                IMMessageContent imMessage = (IMMessageContent)object;

                Set<String> localFields =imMessage.getLocalJSONFields();

                // Returning false omits the property. A name is omitted when it is in the local
                // set or is localJSONFields itself. Objects nested in the content that are not
                // IMMessageContent keep all their properties.
                return (!((localFields!=null&&localFields.contains(name))||name.equals("localJSONFields")));
            }
            return true;
        }
    }

}
