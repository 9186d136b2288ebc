/*
 * Stand-in for tiny.XWebView's XWebView (not served): a WebView that gives each page an injected
 * provider (window.ethereum and window.web3 for Ethereum DApps, window.eos for EOS DApps), hands the
 * page's signing requests to the listeners set here and sends the app's answer back to the page.
 * Accounts and chain id are answered from the values set here; other Ethereum calls go to the RPC URL.
 */
package tiny.XWebView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tiny.XWebView.entity.Message;
import tiny.XWebView.entity.Transaction;
import tiny.XWebView.entity.TypedData;

public class XWebView extends WebView {

    // 1 = Ethereum provider, 0 = EOS
    private int    injectType = 1;
    private int    networkId  = 1;
    private String rpcUrl     = "";
    private String walletAddress = "";
    private String eosAccount    = "";
    private String eosPublicKey  = "";

    private OnSignTransactionListener     onSignTransactionListener;
    private OnSignMessageListener         onSignMessageListener;
    private OnSignPersonalMessageListener onSignPersonalMessageListener;
    private OnSignTypedMessageListener    onSignTypedMessageListener;
    private OnEOSSignListener             onEOSSignListener;
    private OnEOSSignMessageListener      onEOSSignMessageListener;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public XWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Bridge(), "XWebViewBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript(providerScript(), null);
            }
        });
    }

    private String providerScript() {
        return "(function(){if(window.__xwv)return;var b=window.XWebViewBridge,cb={},n=0;"
                + "function req(m,p){return new Promise(function(ok,no){var id=++n;cb[id]=[ok,no];"
                + "b.request(id,m,typeof p=='string'?p:JSON.stringify(p||[]));});}"
                + "window.__xwv=function(id,err,res){var c=cb[id];delete cb[id];if(c){if(err)c[1](new Error(err));else c[0](res);}};"
                + (injectType == 1
                ? "var a=" + JSONObject.quote(walletAddress) + ",net=" + networkId + ",rpc=" + JSONObject.quote(rpcUrl) + ";"
                + "function call(m,p){if(m=='eth_accounts'||m=='eth_requestAccounts')return Promise.resolve([a]);"
                + "if(m=='eth_coinbase')return Promise.resolve(a);if(m=='eth_chainId')return Promise.resolve('0x'+net.toString(16));"
                + "if(m=='net_version')return Promise.resolve(String(net));"
                + "if(/^(eth_sendTransaction|eth_sign|personal_sign|eth_signTypedData)$/.test(m))return req(m,p);"
                + "return fetch(rpc,{method:'POST',headers:{'Content-Type':'application/json'},body:JSON.stringify({jsonrpc:'2.0',id:++n,method:m,params:p||[]})})"
                + ".then(function(r){return r.json();}).then(function(j){if(j.error)throw new Error(j.error.message);return j.result;});}"
                + "var e={chainId:'0x'+net.toString(16),networkVersion:String(net),selectedAddress:a,"
                + "request:function(x){return call(x.method,x.params);},enable:function(){return call('eth_requestAccounts');},"
                + "sendAsync:function(x,f){call(x.method,x.params).then(function(r){f(null,{id:x.id,jsonrpc:'2.0',result:r});},function(err){f(err);});}};"
                + "e.send=function(x,f){return typeof x=='string'?call(x,f):e.sendAsync(x,f);};"
                + "window.ethereum=e;window.web3={currentProvider:e,eth:{defaultAccount:a,accounts:[a]}};"
                + "window.dispatchEvent(new Event('ethereum#initialized'));"
                : "window.eos={account:" + JSONObject.quote(eosAccount) + ",publicKey:" + JSONObject.quote(eosPublicKey) + ","
                + "transaction:function(t){return req('eos_transaction',typeof t=='string'?t:JSON.stringify(t));},"
                + "signMessage:function(m){return req('eos_signMessage',String(m));}};"
                + "window.dispatchEvent(new Event('eos#initialized'));")
                + "})();";
    }

    private class Bridge {
        @JavascriptInterface
        public void request(final int id, final String method, final String params) {
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!dispatch(id, method, params)) {
                            answer(id, "unsupported: " + method, null);
                        }
                    } catch (JSONException e) {
                        answer(id, e.getMessage(), null);
                    }
                }
            });
        }
    }

    /** Hands a page request to its listener; false where none takes it. */
    private boolean dispatch(int id, String method, String params) throws JSONException {
        switch (method) {
            case "eth_sendTransaction":
                if (onSignTransactionListener == null) return false;
                onSignTransactionListener.onSignTransaction(new Transaction(new JSONArray(params).getJSONObject(0), id));
                return true;
            case "eth_sign": // [address, data]
                if (onSignMessageListener == null) return false;
                onSignMessageListener.onSignMessage(new Message<>(new JSONArray(params).getString(1), id));
                return true;
            case "personal_sign": // [data, address]
                if (onSignPersonalMessageListener == null) return false;
                onSignPersonalMessageListener.onSignPersonalMessage(new Message<>(new JSONArray(params).getString(0), id));
                return true;
            case "eth_signTypedData": // [[{type, name, value}...], address]
                if (onSignTypedMessageListener == null) return false;
                onSignTypedMessageListener.onSignTypedMessage(new Message<>(TypedData.fromJson(new JSONArray(params).getJSONArray(0)), id));
                return true;
            case "eos_transaction":
                if (onEOSSignListener == null) return false;
                onEOSSignListener.onSignEOS(new Message<>(params, id));
                return true;
            case "eos_signMessage":
                if (onEOSSignMessageListener == null) return false;
                onEOSSignMessageListener.onSignEOSMsg(new Message<>(params, id));
                return true;
            default:
                return false;
        }
    }

    private void answer(long id, String error, String result) {
        evaluateJavascript("window.__xwv&&window.__xwv(" + id + "," + (error == null ? "null" : JSONObject.quote(error))
                + "," + (result == null ? "null" : JSONObject.quote(result)) + ")", null);
    }

    public void onSignTransactionSuccessful(Transaction transaction, String result) {
        answer(transaction.callbackId, null, result);
    }

    public void onSignPersonalMessageSuccessful(Message<String> message, String signature) {
        answer(message.callbackId, null, signature);
    }

    public void onSignEOSSuccessful(Message<String> message, String signature) {
        answer(message.callbackId, null, signature);
    }

    public void onEOSSuccessful(Message<String> message, String signed) {
        answer(message.callbackId, null, signed);
    }

    public void onSignCancel(Message<?> message) {
        if (message != null) {
            answer(message.callbackId, "cancelled", null);
        }
    }

    public void onSignCancel(Transaction transaction) {
        if (transaction != null) {
            answer(transaction.callbackId, "cancelled", null);
        }
    }

    public void onEOSCancel(Message<?> message) {
        onSignCancel(message);
    }

    public void setInjectType(int injectType) {
        this.injectType = injectType;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public void setRpcUrl(String rpcUrl) {
        this.rpcUrl = rpcUrl;
    }

    public void setWalletAddress(String walletAddress) {
        this.walletAddress = walletAddress;
    }

    public void setEOSAccount(String eosAccount) {
        this.eosAccount = eosAccount;
    }

    public void setEOSPublicKey(String eosPublicKey) {
        this.eosPublicKey = eosPublicKey;
    }

    public void setOnSignTransactionListener(OnSignTransactionListener listener) {
        onSignTransactionListener = listener;
    }

    public void setOnSignMessageListener(OnSignMessageListener listener) {
        onSignMessageListener = listener;
    }

    public void setOnSignPersonalMessageListener(OnSignPersonalMessageListener listener) {
        onSignPersonalMessageListener = listener;
    }

    public void setOnSignTypedMessageListener(OnSignTypedMessageListener listener) {
        onSignTypedMessageListener = listener;
    }

    public void setOnEOSSignListener(OnEOSSignListener listener) {
        onEOSSignListener = listener;
    }

    public void setOnEOSMessageSignListener(OnEOSSignMessageListener listener) {
        onEOSSignMessageListener = listener;
    }
}
