/*
 * Stand-in for the OAID library's callback (the library is not on Maven Central).
 */
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
