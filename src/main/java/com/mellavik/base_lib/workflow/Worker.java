/*
 * Contract for an object that performs the work for a given workflow node.
 */
package com.mellavik.base_lib.workflow;

public interface Worker {

    public void doWork(Node node);
}
