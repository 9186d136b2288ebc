// Stand-in for tiny.XWebView's OnSignTypedMessageListener (not served): told by XWebView when a page asks for a typed data signature (eth_signTypedData).
package tiny.XWebView;

import tiny.XWebView.entity.Message;
import tiny.XWebView.entity.TypedData;

public interface OnSignTypedMessageListener {
    void onSignTypedMessage(Message<TypedData[]> message);
}
