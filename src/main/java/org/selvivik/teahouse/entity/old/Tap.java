package org.selvivik.teahouse.entity.old;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A note tag. staffId is the staff who added it; built-in tags carry another staff id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Tap implements Serializable {
    private static final long serialVersionUID = 1L;

    private int tapId;
    private String tapName;
    private int staffId;

    public int getTapId() {
        return tapId;
    }

    public String getTapName() {
        return tapName;
    }

    public int getStaffId() {
        return staffId;
    }
}
