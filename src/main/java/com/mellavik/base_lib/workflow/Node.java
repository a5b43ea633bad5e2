/*
 * Workflow step contract: an integer id plus a callback run on completion.
 */
package com.mellavik.base_lib.workflow;

public interface Node {
    public int getId();

    public void onCompleted();
}
