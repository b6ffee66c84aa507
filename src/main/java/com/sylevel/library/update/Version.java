package com.sylevel.library.update;

/**
 * An app version the server offers: its name, release notes, download url, version code and
 * whether the update is forced.
 */
public class Version {

    public final String version;
    public final String content;
    public final String url;
    public final int versionCode;
    public final int force;

    public Version(String version, String content, String url, int versionCode, int force) {
        this.version = version;
        this.content = content;
        this.url = url;
        this.versionCode = versionCode;
        this.force = force;
    }
}
