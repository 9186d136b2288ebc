// Stand-in for tiny.XWebView's OnSignTransactionListener (not served): told by XWebView when a page asks for a transaction (eth_sendTransaction).
package tiny.XWebView;

import tiny.XWebView.entity.Transaction;

public interface OnSignTransactionListener {
    void onSignTransaction(Transaction transaction);
}
