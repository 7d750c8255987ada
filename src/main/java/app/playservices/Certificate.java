package app.playservices;

import java.util.Arrays;

/**
 * A signing certificate, equal to another one with the same bytes.
 */
class Certificate {

    final byte[] bytes;

    Certificate(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Certificate && Arrays.equals(bytes, ((Certificate) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
