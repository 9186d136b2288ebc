// Stand-in for tiny.XWebView's OnEOSSignMessageListener (not served): told by XWebView when a page asks for an EOS message signature (eos.signMessage).
package tiny.XWebView;

import tiny.XWebView.entity.Message;

public interface OnEOSSignMessageListener {
    void onSignEOSMsg(Message<String> message);
}
