/*
 * Holds one staff operation log entry parsed from JSON, skipping unknown keys, and exposes it
 * through getters only.
 */
package org.selvivik.teahouse.entity.old;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One staff operation log entry. logExtra is a JSON array string of details, or empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShopLog implements Serializable {
    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
     * adding fields does not by itself make already serialized entries unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String logTime;
    private String userName;
    private String logContent;
    private String logDesc;
    private String logExtra;

    public String getLogTime() {
        return logTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getLogContent() {
        return logContent;
    }

    public String getLogDesc() {
        return logDesc;
    }

    public String getLogExtra() {
        return logExtra;
    }
}
