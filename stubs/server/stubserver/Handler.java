// Stand-in for the shop's web API (which can't be had): one endpoint's handler.
package stubserver;

/** Handles one act/op. The returned object becomes {@code datas}; a {@link Reply} also sets hasmore/page_total. */
public interface Handler {
    Object handle(Req r) throws ApiError;
}
