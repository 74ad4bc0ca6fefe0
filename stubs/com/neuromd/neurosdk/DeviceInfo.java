// Stand-in for the NeuroSDK (com.neuromd.neurosdk), a device SDK that is not served: a found headband's name and address.
package com.neuromd.neurosdk;

public final class DeviceInfo {
    private final String name;
    private final String address;

    public DeviceInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String name() {
        return name;
    }

    public String address() {
        return address;
    }
}
