package org.selvivik.teahouse.entity.old;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of a server config list (goods units, memo types): the code stored under value and
 * its display name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Enum {
    private String value;
    private String name;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
