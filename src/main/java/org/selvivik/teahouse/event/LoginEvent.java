/*
 * Wraps a single boolean fixed at construction; because the setter can change it afterwards, the
 * object is mutable.
 */
package org.selvivik.teahouse.event;

/**
 * 登录
 */
public class LoginEvent {

    private boolean loginType;

    public LoginEvent(boolean loginType) {
        this.loginType = loginType;
    }

    public boolean isLoginType() {
        return loginType;
    }

    public void setLoginType(boolean loginType) {
        this.loginType = loginType;
    }
}
