package com.misano.circle.V500;

/**
 * Callback error codes; JsBridge sends each code's ordinal, so their order matters.
 */
public enum JsErrorCode {
    NONE_ERROR, FUNCTION_NOT_FOUND, INVALID_PARAMETER, RUNTIME_ERROR, NONE_PERMISS
}
