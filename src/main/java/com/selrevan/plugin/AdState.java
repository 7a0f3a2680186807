/*
 * States the ad wrappers record to decide how each later show, hide or close call reacts.
 */
package com.selrevan.plugin;

public enum AdState {
    normal,
    hide,
    close,
    loading,
    loadSucess,
    loadFail,
    open,
    show,
}
