/*
 * A single upgrade step that AppUpgrader executes for its registered version.
 */
package com.telnoto.marca.upgrader;

public interface IUpgrade {

    public void execute();
}
