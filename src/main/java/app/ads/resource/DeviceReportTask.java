/*
 * Sends the given device description as one analytics event when run, so the report can be handed
 * to an executor.
 */
package app.ads.resource;

import app.util.FlurryLogger;

/** Background report task */
final class DeviceReportTask implements Runnable {
    final String deviceInfo;

    DeviceReportTask(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        FlurryLogger.logEventWithParam("ClientDevicesConfig", "ReportDevice", deviceInfo);
    }
}
