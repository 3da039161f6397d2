/*
 * Maps the device's error code strings onto constants and falls back to UNKNOWN.
 */
package com.selnobex.seagatemedia.data.network;

import com.selnobex.seagatemedia.data.task.ErrorCode;

/**
 * The errors the device answers with, by the code it names them in its error answer.
 */
public enum RequestError implements ErrorCode {
    INVALID_PARAMETER,
    NOT_FOUND,
    ALREADY_EXISTS,
    PASSWORD_NOT_PROVIDED,
    WRONG_PASSWORD,
    VERSION_MISMATCH,
    UNKNOWN;

    /**
     * @return the error with that code, or UNKNOWN for a code this app does not know.
     */
    public static RequestError fromCode(String code) {
        // Compares the code with each constant's exact, case-sensitive name: "NOT_FOUND" gives
        // NOT_FOUND, while "not_found" and a null code give UNKNOWN.
        for (RequestError error : values()) {
            if (error.name().equals(code)) {
                return error;
            }
        }
        return UNKNOWN;
    }
}
