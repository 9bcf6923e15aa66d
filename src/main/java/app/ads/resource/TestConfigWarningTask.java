/*
 * Writes a framed banner of error-log lines saying that the test remote config flag is on. It
 * holds no state, so RemoteConfigLoader posts one instance three times on the main handler to
 * repeat the banner while loads use the test config folder.
 */
package app.ads.resource;

import app.util.LogUtil;

final class TestConfigWarningTask implements Runnable {
    @Override
    public void run() {
        // The frame is nine separate error-level log entries, with the message on the third, fifth
        // and seventh.
        LogUtil.logError("ConfigLoader", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        LogUtil.logError("ConfigLoader", "+++                                                                                                                                                                                 +++");
        LogUtil.logError("ConfigLoader", "+++                                                  mTestRemoteConfig is TRUE!!!! IT IS WRONG!!!                                                     +++");
        LogUtil.logError("ConfigLoader", "+++                                                                                                                                                                                 +++");
        LogUtil.logError("ConfigLoader", "+++                                                  mTestRemoteConfig is TRUE!!!! IT IS WRONG!!!                                                     +++");
        LogUtil.logError("ConfigLoader", "+++                                                                                                                                                                                 +++");
        LogUtil.logError("ConfigLoader", "+++                                                  mTestRemoteConfig is TRUE!!!! IT IS WRONG!!!                                                     +++");
        LogUtil.logError("ConfigLoader", "+++                                                                                                                                                                                 +++");
        LogUtil.logError("ConfigLoader", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
    }
}
