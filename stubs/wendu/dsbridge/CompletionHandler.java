// Stand-in for DSBridge's CompletionHandler (JitPack-only, not served here): how an async bridge method answers the page.
package wendu.dsbridge;

public interface CompletionHandler {
    void complete(String retValue);

    void complete();

    void setProgressData(String value);
}
