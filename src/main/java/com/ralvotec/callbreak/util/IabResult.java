package com.ralvotec.callbreak.util;

/**
 * The outcome of an in-app billing call: a response code and a message.
 * Any code but IabHelper.BILLING_RESPONSE_RESULT_OK is a failure.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() { return mMessage; }

    public boolean isFailure() { return mResponse != IabHelper.BILLING_RESPONSE_RESULT_OK; }

    public String toString() { return "IabResult: " + mMessage + " (response " + mResponse + ")"; }
}
