package app.cloud.sync.model;

/** An account's cloud token and its expiry (ms since 1970). */
public class CloudToken {
    public final int accountUuid;
    public final String accountName;
    public final String key;
    /**
     * CloudDao compares this with System.currentTimeMillis(); a token at or past it is purged.
     */
    public final long expiration;

    public CloudToken(int accountUuid, String accountName, String key, long expiration) {
        this.accountUuid = accountUuid;
        this.accountName = accountName;
        this.key = key;
        this.expiration = expiration;
    }
}
