// Stand-in for Firebase Instance ID's result (com.google.firebase.iid.InstanceIdResult, not served
// here): the token of the instance id.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
