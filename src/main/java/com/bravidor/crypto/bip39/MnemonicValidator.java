/*
 * Checks a word list in two stages and maps each failure to its own checked exception. First each
 * word is tested locally for being empty or holding white space, and then the bitcoinj coder
 * behind English checks word count, word membership and checksum.
 */
package com.bravidor.crypto.bip39;

import com.bravidor.crypto.bip39.validation.InvalidChecksumException;
import com.bravidor.crypto.bip39.validation.InvalidWordCountException;
import com.bravidor.crypto.bip39.validation.UnexpectedWhiteSpaceException;
import com.bravidor.crypto.bip39.validation.WordNotFoundException;
import com.bravidor.crypto.bip39.wordlists.English;

import java.util.List;

import org.bitcoinj.crypto.MnemonicException;

/**
 * Checks a BIP39 mnemonic and tells which way it is wrong.
 */
public class MnemonicValidator {
    private final English wordList;

    private MnemonicValidator(English wordList) {
        this.wordList = wordList;
    }

    public static MnemonicValidator ofWordList(English wordList) {
        return new MnemonicValidator(wordList);
    }

    public void validate(List<String> mnemonic) throws InvalidChecksumException, InvalidWordCountException,
            WordNotFoundException, UnexpectedWhiteSpaceException {
        // The first bad word stops the check, before the coder sees the list.
        for (String word : mnemonic) {
            // An empty entry comes from two spaces in a row.
            if (word.isEmpty() || word.matches(".*\\s.*")) {
                throw new UnexpectedWhiteSpaceException("Unexpected white space in \"" + word + "\"");
            }
        }
        // The catch order matters: the two specific MnemonicException subclasses come first, and
        // any other MnemonicException is reported as a checksum failure.
        try {
            wordList.code().check(mnemonic);
        } catch (MnemonicException.MnemonicLengthException e) {
            throw new InvalidWordCountException(mnemonic.size() + " words");
        } catch (MnemonicException.MnemonicWordException e) {
            throw new WordNotFoundException(e.badWord);
        } catch (MnemonicException e) {
            throw new InvalidChecksumException("Checksum does not match");
        }
    }
}
