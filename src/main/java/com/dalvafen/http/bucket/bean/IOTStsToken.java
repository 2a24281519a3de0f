package com.dalvafen.http.bucket.bean;

/**
 * A temporary (STS) credential for the object store: where it is, which bucket, the keys, and
 * until when it holds (expiration, milliseconds since the epoch).
 */
public class IOTStsToken {

    private String endpoint;
    private String bucket;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private long expiration;

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    /** True once the expiry time has been reached. */
    public boolean isExpired() {
        return expiration <= System.currentTimeMillis();
    }
}
