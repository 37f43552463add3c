/*
 * Checked throwable that carries the name of the location provider that failed; toString appends
 * that name after the standard class-and-message text.
 */
package com.zenlanor.cma.location;

public final class ProviderException extends Throwable {

    String provider;

    public ProviderException(String provider, String detailMessage) {
        super(detailMessage);
        this.provider = provider;
    }

    @Override
    public String toString() {
        return super.toString() + " | ProviderError{provider='" + provider
                + '\'' + '}';
    }

}
