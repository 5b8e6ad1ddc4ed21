/*
 * Converts between JSON text and objects using a single mapper built by JacksonFactory for each
 * instance. Every method swallows errors by printing the stack trace and returning null. A null
 * result therefore means either null input or a failure.
 */
package com.cydavia.buxi.net.buxi;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JacksonWrapper {
    private ObjectMapper objectMapper;

    public JacksonWrapper() {
        objectMapper = JacksonFactory.createMapper();
    }

    /**
     * Null input returns null without calling the mapper.
     */
    public <T> T fromJson(String json, Class<T> valueType) {
        if (json == null) return null;
        try {
            return objectMapper.readValue(json, valueType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The JavaType form lets callers read generic targets such as typed lists.
     */
    public <T> T fromJson(String json, JavaType valueType) {
        if (json == null) return null;
        try {
            return objectMapper.readValue(json, valueType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String toJson(Object object) {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
