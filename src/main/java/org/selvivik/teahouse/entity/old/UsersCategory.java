package org.selvivik.teahouse.entity.old;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The staff accounts of one account type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsersCategory {
    private int type; // account type, named by Constant.Account
    private List<Users> items;

    public int getType() {
        return type;
    }

    public List<Users> getItems() {
        return items;
    }
}
