// Stand-in for tiny.XWebView's OnSignPersonalMessageListener (not served): told by XWebView when a page asks for a personal message signature (personal_sign).
package tiny.XWebView;

import tiny.XWebView.entity.Message;

public interface OnSignPersonalMessageListener {
    void onSignPersonalMessage(Message<String> message);
}
