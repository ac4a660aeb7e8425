// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib.v2.callback.ForceUpdateListener), not the library: written from its callers in this app.
package com.allenliu.versionchecklib.v2.callback;

/** Setting one makes the update forced; called when the user declines it. */
public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
