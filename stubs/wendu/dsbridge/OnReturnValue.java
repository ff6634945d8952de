// Stand-in for DSBridge's OnReturnValue (JitPack-only, not served here): receives what a page handler returned.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
