// Sets the signer's address and network; the app replaces the two tokens before injecting this.
(function () {
    window.tronWeb.setAddress('%TRX_ADDRESS%');
    window.tronWeb.useShastaNetwork = '%USE_SHASTA_NETWORK%' === '1';
})();
