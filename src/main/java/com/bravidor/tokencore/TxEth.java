/*
 * Builds a legacy Ethereum transfer from JSON and keeps its EIP-155 signing hash in hashes;
 * getSignedTx encodes the same fields again with v, r and s from signatures[0]. For a token, value
 * is zero and the call data, sent to the contract, carries recipient and amount.
 */
package com.bravidor.tokencore;

import com.bravidor.crypto.ethereum.EthECKeyPair;

import java.math.BigInteger;

import org.bitcoinj.core.ECKey;
import org.json.JSONObject;
import org.web3j.crypto.Hash;
import org.web3j.crypto.Keys;
import org.web3j.rlp.RlpEncoder;
import org.web3j.rlp.RlpList;
import org.web3j.rlp.RlpString;
import org.web3j.utils.Numeric;

/**
 * ETH and ERC-20 transfers, signed under EIP-155. JSON: {to_address, value (wei or token units),
 * nonce, minor (0 for ETH, else the token: a transfer call to contract_address), chain_id,
 * contract_address, fee_count (gas limit), fee (gas price)}. Keys are hex.
 */
public class TxEth extends Tx {
    /**
     * Selector of transfer(address,uint256).
     */
    private static final String TRANSFER = "a9059cbb";

    private BigInteger nonce;
    private BigInteger gasPrice;
    private BigInteger gasLimit;
    private BigInteger value;
    private String to;
    private String data;
    private int chainId;

    @Override
    public int init(String param) {
        try {
            JSONObject json = new JSONObject(param);
            nonce = new BigInteger(json.get("nonce").toString());
            gasPrice = new BigInteger(json.get("fee").toString());
            gasLimit = new BigInteger(json.get("fee_count").toString());
            chainId = json.getInt("chain_id");
            BigInteger amount = new BigInteger(json.get("value").toString());
            // An absent or zero minor means a plain ETH transfer; any other value takes the token
            // branch.
            if (json.optInt("minor") == 0) {
                to = json.getString("to_address");
                value = amount;
                data = "";
            } else {
                to = json.getString("contract_address");
                value = BigInteger.ZERO;
                // Call data: the 4-byte selector, then recipient and amount each left-padded to 32
                // bytes, 136 hex characters in all.
                data = TRANSFER + Numeric.toHexStringNoPrefixZeroPadded(Numeric.toBigInt(json.getString("to_address")), 64)
                        + Numeric.toHexStringNoPrefixZeroPadded(amount, 64);
            }
            hashes = new byte[][]{unsignedHash()};
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    private byte[] unsignedHash() {
        // EIP-155 signing form: the six fields, then chain id, 0 and 0, RLP-encoded and hashed
        // with Keccak-256.
        return Hash.sha3(RlpEncoder.encode(new RlpList(
                RlpString.create(nonce), RlpString.create(gasPrice), RlpString.create(gasLimit),
                RlpString.create(Numeric.hexStringToByteArray(to)), RlpString.create(value),
                RlpString.create(Numeric.hexStringToByteArray(data)),
                RlpString.create(BigInteger.valueOf(chainId)), RlpString.create(BigInteger.ZERO),
                RlpString.create(BigInteger.ZERO))));
    }

    @Override
    public int sign(String param) {
        return signWith(ECKey.fromPrivate(Numeric.toBigInt(param)));
    }

    /** Signs with dataHex added to the call data the transfer already has. */
    public int signWithData(String key, String dataHex) {
        // Each call appends again; the hash is rebuilt before signing so the signature covers the
        // extended data.
        data = data + Numeric.cleanHexPrefix(dataHex);
        hashes = new byte[][]{unsignedHash()};
        return sign(key);
    }

    /** 0x-prefixed RLP of the signed transaction. */
    @Override
    public String getSignedTx() {
        if (signatures == null) {
            return null;
        }
        byte[] sig = signatures[0];
        return Numeric.toHexString(RlpEncoder.encode(new RlpList(
                RlpString.create(nonce), RlpString.create(gasPrice), RlpString.create(gasLimit),
                RlpString.create(Numeric.hexStringToByteArray(to)), RlpString.create(value),
                RlpString.create(Numeric.hexStringToByteArray(data)),
                RlpString.create(BigInteger.valueOf(sig[64] + 35 + 2L * chainId)),
                RlpString.create(new BigInteger(1, java.util.Arrays.copyOfRange(sig, 0, 32))),
                RlpString.create(new BigInteger(1, java.util.Arrays.copyOfRange(sig, 32, 64))))));
    }

    @Override
    public String getPrivateKey(boolean encrypt, String param) {
        return EthECKeyPair.parse(deriveKey(param, 60)).getPrivateKey();
    }

    @Override
    public String getPublicKey(boolean compressed, String param) {
        return EthECKeyPair.parse(ECKey.fromPrivate(Numeric.toBigInt(param))).getPublicKey();
    }

    @Override
    public String getAddress(boolean mainnet, String param) {
        // Keys.getAddress turns the public key hex into the 20-byte address hex, which gets a 0x
        // prefix here.
        return Numeric.prependHexPrefix(Keys.getAddress(param));
    }
}
