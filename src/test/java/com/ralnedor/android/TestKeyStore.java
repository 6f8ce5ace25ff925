/*
 * Registers a JCA provider named AndroidKeyStore that offers AES key generation and a key store,
 * both backed by one static map. Generator.engineGenerateKey takes the key size and alias from the
 * KeyGenParameterSpec given to init, fills a key with random bytes and stores it under the alias.
 * Store reads, lists and removes entries of that same map. Keys live only in memory and are shared
 * by every Store in the class loader.
 */
package com.ralnedor.android;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test helper: the Android keystore, which Robolectric lacks, as the JCA provider "AndroidKeyStore" that
 * androidx security-crypto and Tink ask for. Its KeyGenerator makes AES keys from a KeyGenParameterSpec and keeps
 * them, in memory, under their alias; its KeyStore hands them out.
 */
public class TestKeyStore extends Provider {
    /**
     * Generator and Store share this map. A concurrent map lets keys made on one thread be read on
     * another without locking. A second key under the same alias replaces the first.
     */
    static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    TestKeyStore() {
        super("AndroidKeyStore", "1.0", "keystore of the tests");
        // These entries map algorithm names to class names that the JCA instantiates by
        // reflection, which is why both nested classes are public and static with no-argument
        // constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static void install() {
        Provider installed = Security.getProvider("AndroidKeyStore");
        // Comparing classes rather than names replaces any other provider registered under this
        // name. An installed TestKeyStore is kept, so install can be called again and again.
        if (installed == null || installed.getClass() != TestKeyStore.class) {
            Security.removeProvider("AndroidKeyStore");
            Security.addProvider(new TestKeyStore());
        }
    }

    public static class Generator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any other parameter class fails with ClassCastException. engineGenerateKey reads the
            // stored spec, so init with a spec must come first.
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // getKeySize is in bits, so a 256-bit spec gives 32 bytes.
            byte[] bytes = new byte[spec.getKeySize() / 8];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(spec.getKeystoreAlias(), key);
            return key;
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // Only secret keys are held, so there is never a certificate to return.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // The cast means only secret keys can be stored; a private key fails with
            // ClassCastException.
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }

        /**
         * There is nothing to read, because the map is the store. The JCA needs load to be called
         * before any other use, so this must succeed.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
