/*
 * Names an app; InstanceCache keys its database instances by appName.
 */
package storeapi;

public final class AppRef {

    public final String appName;

    public AppRef(String appName) {
        this.appName = appName;
    }
}
