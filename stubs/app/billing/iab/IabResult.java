/* Stand-in for the in-app billing helper's IabResult: a response code (0 = OK) and a message. */
package app.billing.iab;

public class IabResult {
    final int response;
    final String message;

    /**
     * The message is kept as given. The real class appends the response description to it.
     */
    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
