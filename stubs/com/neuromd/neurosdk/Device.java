// Stand-in for the NeuroSDK (com.neuromd.neurosdk), a device SDK that is not served. It holds no devices
// or values: a run makes headbands present (present) and gives them readings (read), which a connected,
// streaming headband reports to its listener.
package com.neuromd.neurosdk;

import java.util.ArrayList;
import java.util.List;

public final class Device {
    public interface Listener {
        void onConnected(boolean connected);

        void onReading(double alpha, double beta, double delta, double theta, double meditation);
    }

    public interface ScanCallback {
        void onFound(List<DeviceInfo> devices);
    }

    private static final List<Device> present = new ArrayList<>();
    private static ScanCallback scan;

    private final DeviceInfo info;
    private Listener listener;
    private boolean streaming;

    private Device(DeviceInfo info) {
        this.info = info;
    }

    /** Makes a headband present; a running scan finds it. */
    public static synchronized Device present(String name, String address) {
        Device device = new Device(new DeviceInfo(name, address));
        present.add(device);
        report();
        return device;
    }

    /** Removes every present headband and the scan. */
    public static synchronized void clear() {
        present.clear();
        scan = null;
    }

    public static synchronized void startScan(ScanCallback callback) {
        scan = callback;
        report();
    }

    public static synchronized void stopScan() {
        scan = null;
    }

    private static void report() {
        if (scan == null) return;
        List<DeviceInfo> found = new ArrayList<>();
        for (Device d : present) found.add(d.info);
        scan.onFound(found);
    }

    /** The present headband with this address, or null. */
    public static synchronized Device find(String address) {
        for (Device d : present) if (d.info.address().equals(address)) return d;
        return null;
    }

    public synchronized void connect(Listener listener) {
        this.listener = listener;
        listener.onConnected(true);
    }

    public synchronized void disconnect() {
        Listener l = listener;
        listener = null;
        streaming = false;
        if (l != null) l.onConnected(false);
    }

    public synchronized void startStream() {
        streaming = listener != null;
    }

    public synchronized void stopStream() {
        streaming = false;
    }

    /** Gives the headband a reading: band powers and a meditation level. */
    public synchronized void read(double alpha, double beta, double delta, double theta, double meditation) {
        if (streaming) listener.onReading(alpha, beta, delta, theta, meditation);
    }
}
