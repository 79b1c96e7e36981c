package com.ue.projects.framework.ueconnectivity;

public final class R {

    // Disable this constructor, this should not be instantiated
    private R() { }
}
