package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

/**
 * Static helper class that provides the current capability settings of the application.
 */
public final class KeyboardFocusProvider {
    /**
     * Interface to get the control capability
     */
    public interface FocusCapabilityProvider {
        /**
         * Get control capability
         *
         * @return control capability
         */
        int getCapability();
    }

    private static FocusCapabilityProvider capabilityProvider;

    /**
     * Set the capability provider
     *
     * @param provider focus capability provider
     */
    public static void setProvider(final FocusCapabilityProvider provider) {
        capabilityProvider = provider;
    }

    /**
     * Get capability from provider
     *
     * @return capability
     */
    public static int getCapability() {
        if (capabilityProvider != null) {
            return capabilityProvider.getCapability();
        }
        else {
            // Without a provider the capability is 0, which matches Capability.NONE. Passing null
            // to setProvider also brings this result back.
            return 0;
        }
    }
}
