package app.http.api;

/**
 * The base of the common server's API holders.
 */
public abstract class BaseCommonApi {
}
