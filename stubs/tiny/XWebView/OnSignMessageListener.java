// Stand-in for tiny.XWebView's OnSignMessageListener (not served): told by XWebView when a page asks for a signature of data (eth_sign).
package tiny.XWebView;

import tiny.XWebView.entity.Message;

public interface OnSignMessageListener {
    void onSignMessage(Message<String> message);
}
