package com.misano.circle.common;

public enum JsErrorCode {
    NONE_ERROR, FUNCTION_NOT_FOUND, INVALID_PARAMETER, RUNTIME_ERROR, NONE_PERMISS
}
