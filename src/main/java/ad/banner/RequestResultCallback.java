package ad.banner;

import app.core.task.HeavyTask;
import app.util.LogUtil;

/**
 * Ends the owning heavy task with result code 1 when the mediator answered and 2 when the request
 * never started.
 */
class RequestResultCallback implements BannerAdManager.RequestCallback {
    final BannerRequestTask owner;

    RequestResultCallback(BannerRequestTask owner) {
        this.owner = owner;
    }


    @Override
    public void onRequestFinished(String strResult) {
        // The message text is built only when debug logging is on, and is null otherwise.
        HeavyTask.TaskResult result = new HeavyTask.TaskResult(1
                , LogUtil.alogdEnabled ? ("finished when request-ad, message {" + strResult + "}") : null);
        owner.finish(result);
    }

    @Override
    public void onRequestAborted(String strResult) {
        HeavyTask.TaskResult result = new HeavyTask.TaskResult(2
                , LogUtil.alogdEnabled ? ("finished before request-ad, message {" + strResult + "}"): null);
        owner.finish(result);
    }
}
