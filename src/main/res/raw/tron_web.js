// Gives the page window.tronWeb; signing goes to the app through its JS bridge (trxBridge).
(function () {
    if (window.tronWeb) return;
    var bridge = window.trxBridge;
    function call(fn) {
        return new Promise(function (resolve, reject) {
            try {
                var result = fn();
                if (result === null || result === undefined || result === '') reject('Confirmation declined by user');
                else resolve(result);
            } catch (e) {
                reject(e && e.message ? e.message : e);
            }
        });
    }
    window.tronWeb = {
        ready: false,
        defaultAddress: { base58: false, hex: false },
        trx: {
            sign: function (transaction) {
                if (typeof transaction === 'string') {
                    return call(function () { return bridge.signMessage(transaction, /^(0x)?[0-9a-fA-F]*$/.test(transaction)); });
                }
                // The app signs the object under "transaction" and returns the signed transaction JSON.
                return call(function () { return JSON.parse(bridge.sign(JSON.stringify({ transaction: transaction }))); });
            },
            signMessage: function (message) {
                return call(function () { return bridge.signMessage(message, true); });
            }
        },
        setAddress: function (address) {
            this.defaultAddress.base58 = address;
            this.ready = !!address;
        },
        openBrowser: function (url) { bridge.openBrowser(url); },
        loadUrl: function (url) { bridge.loadUrl(url); }
    };
})();
