/*
 * Lists the lifecycle states that the ad classes keep in their state fields.
 */
package com.velvolor.plugin;

public enum AdState{
        normal, hide, close, loading, loadSucess, loadFail, open, show
}
