package com.jalvivik.mscore.exception;

/**
 * Stand-in for the maker's mscore library (stubs/): a business error whose message reaches the caller.
 */
public class BizException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BizException(String message) {
        super(message);
    }
}
