/*
 * Links a banner request back to the heavy task that queued it, so that task's finish is called
 * from requestAd or from the mediator's fill callbacks.
 */
package ad.banner;

import app.core.task.HeavyTask;
import app.util.LogUtil;

/**
 * Ends the owning heavy task with TASK_RESULT_CODE_DONE when the mediator answered and
 * TASK_RESULT_CODE_CANCEL when the request never started.
 */
class RequestResultCallback implements BannerAdManager.RequestCallback {
    final BannerRequestTask owner;

    RequestResultCallback(BannerRequestTask owner) {
        this.owner = owner;
    }


    @Override
    public void onRequestFinished(String strResult) {
        // The message text is built only when debug logging is on; otherwise the result carries
        // null.
        HeavyTask.TaskResult result = new HeavyTask.TaskResult(HeavyTask.TASK_RESULT_CODE_DONE
                , LogUtil.alogdEnabled ? ("finished when request-ad, message {" + strResult + "}") : null);
        owner.finish(result);
    }

    @Override
    public void onRequestAborted(String strResult) {
        HeavyTask.TaskResult result = new HeavyTask.TaskResult(HeavyTask.TASK_RESULT_CODE_CANCEL
                , LogUtil.alogdEnabled ? ("finished before request-ad, message {" + strResult + "}"): null);
        owner.finish(result);
    }
}
