package com.sylevel.library.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * Jackson mappers for the server's JSON. Fields the entities don't declare are skipped, and ""
 * reads as null for objects.
 */
public class JsonMapper {

    private static final ObjectMapper mapper = configure(new ObjectMapper());

    private static ObjectMapper configure(ObjectMapper m) {
        return m.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true)
                .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    }

    /** The shared mapper. */
    public static ObjectMapper getObjectMapper() {
        return mapper;
    }

    public static ObjectMapper getMapper() {
        return mapper;
    }

    /** A new mapper that also leaves out fields holding their default value when writing. */
    public static ObjectMapper buildNonDefaultMapper() {
        return configure(new ObjectMapper()).setSerializationInclusion(JsonInclude.Include.NON_DEFAULT);
    }
}
