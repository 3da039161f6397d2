/*
 * Stand-in for the media drive device, used by tests and the run command only: a failure the
 * device answers with an error code.
 */
package mediadrive;

final class DeviceError extends RuntimeException {

    final String code;

    DeviceError(String code, String message) {
        super(message);
        this.code = code;
    }

    static DeviceError invalid(String message) {
        return new DeviceError("INVALID_PARAMETER", message);
    }

    static DeviceError notFound(String message) {
        return new DeviceError("NOT_FOUND", message);
    }
}
