/*
 * Runs WorkNode steps one after another. The Builder sorts nodes by id in a TreeMap and fixes them
 * in a list. run advances only through each node's completion callback and checks the disposed
 * flag before every step.
 */
package com.mellavik.base_lib.workflow;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 按节点 id 从小到大依次执行的工作流。一个节点 onCompleted 后才执行下一个；dispose 后不再前进
 */
public class WorkFlow {

    interface NodeCallBack {
        void onCompleted(WorkNode node);
    }

    private final List<WorkNode> nodes;
    private boolean disposed;

    private WorkFlow(List<WorkNode> nodes) {
        this.nodes = nodes;
    }

    public void start() {
        // Resetting the flag lets a disposed flow start again from the first node.
        disposed = false;
        run(0);
    }

    public void dispose() {
        disposed = true;
    }

    private void run(final int index) {
        // dispose does not stop a node that is already working; its later completion just ends
        // here. An empty flow finishes at once.
        if (disposed || index >= nodes.size()) {
            return;
        }
        nodes.get(index).doWork(new NodeCallBack() {
            @Override
            public void onCompleted(WorkNode node) {
                // A node that completes synchronously inside doWork makes this recursion one level
                // deeper for each node.
                run(index + 1);
            }
        });
    }

    public static class Builder {
        // 同一 id 的节点，后加入的替换先加入的
        private final TreeMap<Integer, WorkNode> nodes = new TreeMap<>();

        public Builder withNode(WorkNode node) {
            nodes.put(node.getId(), node);
            return this;
        }

        public WorkFlow create() {
            return new WorkFlow(new ArrayList<>(nodes.values()));
        }
    }
}
