/*
 * Reverses byte arrays and checks Bitcoin signatures. One verify overload runs each transaction
 * input's script and then a paired script on a shared stack to decide whether the input is valid.
 * The other checks a DER-encoded ECDSA signature against a secp256k1 public key.
 */
package com.bravidor.crypto.utils;

import com.bravidor.crypto.bitcoin.BTCTransaction;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Stack;

import org.spongycastle.asn1.ASN1InputStream;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.DLSequence;
import org.spongycastle.asn1.sec.SECNamedCurves;
import org.spongycastle.asn1.x9.X9ECParameters;
import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.params.ECDomainParameters;
import org.spongycastle.crypto.params.ECPublicKeyParameters;
import org.spongycastle.crypto.signers.ECDSASigner;
import org.spongycastle.crypto.signers.HMacDSAKCalculator;

public class BTCUtils {

    /**
     * Returns a new array in reverse order and leaves the input as it is. For example, {1, 2, 3}
     * becomes {3, 2, 1}.
     */
    public static byte[] reverse(byte[] data)
    {
        byte[] ret = new byte[data.length];
        for (int i = 0; i < data.length; i++)
            ret[i] = data[data.length - i - 1];
        return ret;
    }

    /**
     * scripts[i] is paired with tx.inputs[i], so scripts must not be longer than the list of
     * inputs. For each input, the input's own script runs first and fills the stack, then the
     * paired script runs on that same stack with the input index and the transaction. verifyFails
     * judges the stack that results.
     */
    public static void verify(BTCTransaction.Script[] scripts, BTCTransaction tx) throws BTCTransaction.Script.ScriptInvalidException {
        for (int i = 0; i < scripts.length; i++) {
            // A new stack for each input keeps leftover items from one input out of the next
            // input's check.
            Stack<byte[]> stackResult = new Stack<byte[]>();
            tx.inputs[i].script.run(stackResult);

            BTCTransaction.Script script2 = scripts[i];
            script2.run(i, tx, stackResult);
            if (BTCTransaction.Script.verifyFails(stackResult)) {
                throw new BTCTransaction.Script.ScriptInvalidException("Signature is invalid");
            }
        }
    }

    /**
     * publickey is an encoded curve point that decodePoint parses. signature is a DER sequence of
     * the two integers r and s. data goes straight to verifySignature, so it must already be the
     * digest, because it is not hashed here.
     */
    public static boolean verify(byte[] publickey, byte[] signature, byte[] data)
    {
        X9ECParameters ecParams = SECNamedCurves.getByName("secp256k1");
        ECDomainParameters ecDomainParameters = new ECDomainParameters(
                ecParams.getCurve(), ecParams.getG(), ecParams.getN(), ecParams.getH());
        synchronized (ecDomainParameters)
        {
            ECDSASigner signer = new ECDSASigner(new HMacDSAKCalculator(new SHA256Digest()));
            try
            {
                signer.init(false, new ECPublicKeyParameters(ecDomainParameters.getCurve().decodePoint(publickey), ecDomainParameters));
                ASN1InputStream asn1 = new ASN1InputStream(signature);
                // A signature that is not a sequence of two integers fails these casts with a
                // ClassCastException.
                DLSequence sequence = (DLSequence)asn1.readObject();
                BigInteger r = ((ASN1Integer)sequence.getObjectAt(0)).getPositiveValue();
                BigInteger s = ((ASN1Integer)sequence.getObjectAt(1)).getPositiveValue();
                asn1.close();
                return signer.verifySignature(data, r, s);
            } catch (IOException e) {
                // An IOException from parsing becomes a RuntimeException with no message, so a
                // signature that cannot be read throws instead of returning false.
                throw new RuntimeException();
            }
        }
    }
}
