/*
 * Maps numeric HTTP status codes, some of them nonstandard, to enum constants that serve as
 * ErrorCode values. A static map built once from all constants gives constant-time lookup in
 * fromCode. Any code not listed falls back to UNRECOGNIZED_HTTP_CODE.
 */
package com.selnobex.seagatemedia.data.task;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum HttpStatus implements ErrorCode {
    /**
     * Sentinel that fromCode returns for unknown codes; -1 is also in the table and maps to it.
     */
    UNRECOGNIZED_HTTP_CODE(-1),
    NETWORK_CONNECT_TIMEOUT_ERROR(599),
    NETWORK_READ_TIMEOUT_ERROR(598),
    NETWORK_AUTHENTICATION_REQUIRED(511),
    NOT_EXTENDED(510),
    BANDWIDTH_LIMIT_EXCEEDED(509),
    LOOP_DETECTED(508),
    HTTP_VERSION_NOT_SUPPORTED(505),
    GATEWAY_TIMEOUT(504),
    SERVICE_UNAVAILABLE(503),
    BAD_GATEWAY(502),
    NOT_IMPLEMENTED(501),
    INTERNAL_SERVER_ERROR(500),
    CLIENT_CLOSED_REQUEST(499),
    HTTP_TO_HTTPS(497),
    NO_CERT(496),
    CERT_ERROR(495),
    REQUEST_HEADER_TOO_LARGE(494),
    UNAVAILABLE_FOR_LEGAL_REASONS(451),
    BLOCKED_BY_WINDOWS_PARENTAL_CONTROLS(450),
    RETRY_WITH(449),
    NO_RESPONSE(444),
    REQUEST_HEADER_FIELDS_TOO_LARGE(431),
    TOO_MANY_REQUESTS(429),
    PRECONDITION_REQUIRED(428),
    UPGRADE_REQUIRED(426),
    UNORDERED_COLLECTION(425),
    METHOD_FAILURE(424),
    LOCKED(423),
    UNPROCESSABLE_ENTITY(422),
    ENHANCE_YOUR_CALM(420),
    EXPECTATION_FAILED(417),
    REQUESTED_RANGE_NOT_SATISFIABLE(416),
    UNSUPPORTED_MEDIA_TYPE(415),
    REQUEST_URI_TOO_LONG(414),
    REQUEST_ENTITY_TOO_LARGE(413),
    PRECONDITION_FAILED(412),
    LENGTH_REQUIRED(411),
    GONE(410),
    CONFLICT(409),
    REQUEST_TIMEOUT(408),
    PROXY_AUTHENTICATION_REQUIRED(407),
    NOT_ACCEPTABLE(406),
    METHOD_NOT_ALLOWED(405),
    NOT_FOUND(404),
    FORBIDDEN(403),
    PAYMENT_REQUIRED(402),
    UNAUTHORIZED(401),
    BAD_REQUEST(400);

    private int code;

    /**
     * Filled in the static block below because enum constants are built before static fields are
     * set, so the constructor cannot add entries to this map.
     */
    private final static Map<Integer, HttpStatus> _map = new HashMap<Integer,
            HttpStatus>();
    static {
        for (HttpStatus status : EnumSet.allOf(HttpStatus.class))
            _map.put(status.getCode(), status);
    }

    HttpStatus(int code) {
        this.code = code;
    }

    public int getCode(){
        return code;
    }

    /**
     * fromCode(404) returns NOT_FOUND, while fromCode(200) or fromCode(302) finds no entry and
     * returns UNRECOGNIZED_HTTP_CODE.
     */
    public static HttpStatus fromCode(int code) {
        HttpStatus status = _map.get(code);
        if (status == null) {
            return UNRECOGNIZED_HTTP_CODE;
        }
        return status;
    }

}
