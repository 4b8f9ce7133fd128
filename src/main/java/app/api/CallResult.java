package app.api;

public class CallResult {
    public final String status = "Success";
    public int code = 0;
    /**
     * The default value is what LatchWaiter.await treats as "no reply", so a real reply must
     * replace it.
     */
    public String value = "";
    public String message = "";

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public CallResult() {
    }

    public CallResult(int code, String value, String message) {
        this.code = code;
        this.value = value;
        this.message = message;
    }
}
