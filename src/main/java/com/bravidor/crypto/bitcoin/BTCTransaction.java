package com.bravidor.crypto.bitcoin;

import java.util.EnumSet;
import java.util.LinkedList;
import java.util.Stack;

import org.bitcoinj.core.Address;
import org.bitcoinj.core.AddressFormatException;
import org.bitcoinj.core.Coin;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Transaction;
import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.TransactionOutPoint;
import org.bitcoinj.crypto.TransactionSignature;
import org.bitcoinj.params.MainNetParams;
import org.bitcoinj.script.ScriptBuilder;
import org.bitcoinj.script.ScriptException;

/**
 * A P2PKH Bitcoin transaction: built from outpoints and scripts, signed (SIGHASH_ALL) and
 * serialized through bitcoinj. Before signing each input holds the script of the output it
 * spends; signing puts the signature script in its place.
 */
public class BTCTransaction {
    static final NetworkParameters PARAMS = MainNetParams.get();

    public final Input[] inputs;
    public final Output[] outputs;
    public final int lockTime;

    public BTCTransaction(Input[] inputs, Output[] outputs, int lockTime) {
        this.inputs = inputs;
        this.outputs = outputs;
        this.lockTime = lockTime;
    }

    /** Signs every input with key and returns the serialized transaction. */
    public byte[] sign(ECKey key) {
        for (int i = 0; i < inputs.length; i++) {
            setSignature(i, key.sign(Sha256Hash.wrap(hashForSignature(i))), key);
        }
        return serialize();
    }

    /** The digest input index signs, with that input's current script as the script code. */
    public byte[] hashForSignature(int index) {
        return toTransaction().hashForSignature(index, inputs[index].script.bytes, Transaction.SigHash.ALL, false).getBytes();
    }

    /** Puts &lt;signature&gt; &lt;public key&gt; into input index. */
    public void setSignature(int index, ECKey.ECDSASignature signature, ECKey key) {
        byte[] scriptSig = ScriptBuilder.createInputScript(
                new TransactionSignature(signature, Transaction.SigHash.ALL, false), key).getProgram();
        inputs[index] = new Input(inputs[index].outPoint, new Script(scriptSig), inputs[index].sequence);
    }

    public byte[] serialize() {
        return toTransaction().bitcoinSerialize();
    }

    Transaction toTransaction() {
        Transaction tx = new Transaction(PARAMS);
        for (Input input : inputs) {
            TransactionInput in = new TransactionInput(PARAMS, tx, input.script.bytes,
                    new TransactionOutPoint(PARAMS, input.outPoint.index & 0xffffffffL, Sha256Hash.wrap(input.outPoint.hash)));
            in.setSequenceNumber(input.sequence & 0xffffffffL);
            tx.addInput(in);
        }
        for (Output output : outputs) {
            tx.addOutput(Coin.valueOf(output.value), new org.bitcoinj.script.Script(output.script.bytes));
        }
        tx.setLockTime(lockTime & 0xffffffffL);
        return tx;
    }

    public static class OutPoint {
        /** Transaction id as shown (big-endian hex order). */
        public final byte[] hash;
        public final int index;

        public OutPoint(byte[] hash, int index) {
            this.hash = hash;
            this.index = index;
        }
    }

    public static class Input {
        public final OutPoint outPoint;
        public final Script script;
        public final int sequence;

        public Input(OutPoint outPoint, Script script, int sequence) {
            this.outPoint = outPoint;
            this.script = script;
            this.sequence = sequence;
        }
    }

    public static class Output {
        public final long value;
        public final Script script;

        public Output(long value, Script script) {
            this.value = value;
            this.script = script;
        }
    }

    public static class Script {
        public final byte[] bytes;

        public Script(byte[] bytes) {
            this.bytes = bytes;
        }

        /** Pay-to-address script (P2PKH or P2SH, from the address's version). */
        public static Script buildOutput(String address) throws BitcoinException {
            try {
                return new Script(ScriptBuilder.createOutputScript(Address.fromString(PARAMS, address)).getProgram());
            } catch (AddressFormatException e) {
                throw new BitcoinException(e.getMessage());
            }
        }

        /** Runs a script that needs no transaction, such as a signature script. */
        public void run(Stack<byte[]> stack) throws ScriptInvalidException {
            run(0, null, stack);
        }

        /** Runs this script on stack; signature checks are against input index of tx. */
        public void run(int index, BTCTransaction tx, Stack<byte[]> stack) throws ScriptInvalidException {
            LinkedList<byte[]> items = new LinkedList<>(stack);
            try {
                org.bitcoinj.script.Script.executeScript(tx == null ? null : tx.toTransaction(), index,
                        new org.bitcoinj.script.Script(bytes), items, EnumSet.noneOf(org.bitcoinj.script.Script.VerifyFlag.class));
            } catch (ScriptException e) {
                throw new ScriptInvalidException(e.getMessage());
            }
            stack.clear();
            stack.addAll(items);
        }

        /** True when the stack is empty or its top is false (zero or negative zero). */
        public static boolean verifyFails(Stack<byte[]> stack) {
            if (stack.isEmpty()) {
                return true;
            }
            byte[] top = stack.peek();
            for (int i = 0; i < top.length; i++) {
                if (top[i] != 0 && !(i == top.length - 1 && top[i] == (byte) 0x80)) {
                    return false;
                }
            }
            return true;
        }

        public static class ScriptInvalidException extends Exception {
            public ScriptInvalidException(String message) {
                super(message);
            }
        }
    }
}
