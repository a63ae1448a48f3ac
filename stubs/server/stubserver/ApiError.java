// Stand-in for the shop's web API (which can't be had): an error answer {"code":400,"datas":{"error":msg}}.
package stubserver;

public class ApiError extends Exception {
    private static final long serialVersionUID = 1L;
    public final int code;

    public ApiError(String msg) { this(400, msg); }

    public ApiError(int code, String msg) { super(msg); this.code = code; }
}
