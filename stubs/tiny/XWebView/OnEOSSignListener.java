// Stand-in for tiny.XWebView's OnEOSSignListener (not served): told by XWebView when a page asks for an EOS transaction (eos.transaction).
package tiny.XWebView;

import tiny.XWebView.entity.Message;

public interface OnEOSSignListener {
    void onSignEOS(Message<String> message);
}
