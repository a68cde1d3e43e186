/*
 * Plain holder of the avatar upload policy as received: host, access key, policy, signature and
 * directory, each with a getter and a setter. Values are stored and returned unchanged, with no
 * checks.
 */
package com.evderix.jcoplus.account.bean;

/**
 * Upload policy for the avatar: the OSS host, directory and signed form fields.
 */
public class OssInfoBean {
    private String host;
    private String accessKey;
    private String policy;
    private String signature;
    private String dir;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }
}
