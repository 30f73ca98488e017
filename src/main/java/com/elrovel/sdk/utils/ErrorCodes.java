package com.elrovel.sdk.utils;

/**
 * Error codes handed to the SDK callbacks' onFail / onAdFail; each value is distinct.
 */
public class ErrorCodes {
    /** The server answer could not be requested or parsed. */
    public static final int DATA_ERROR = 40001;
    /** A caller passed invalid arguments. */
    public static final int PARAM_ERROR = 40002;
    /** The ad was shown already. */
    public static final int ALREADY_SHOWN = 40003;
    /** show was called before a successful load. */
    public static final int NOT_LOADED = 40004;
    /** The ad failed to load. */
    public static final int LOAD_FAILED = 40005;
    /** The ad's video could not be cached. */
    public static final int VIDEO_CACHE_FAILED = 40006;
    /** The ad's video failed while playing. */
    public static final int VIDEO_PLAY_ERROR = 40007;
    /** The splash ad did not arrive in time. */
    public static final int timeout = 40008;
}
